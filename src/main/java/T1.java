/**
 * Declares an entry point whose main method does nothing when run.
 */
public class T1{
	public static void main(String[] args) {
   }
   }
