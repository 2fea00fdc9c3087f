/**
 * Declares another entry point whose main method has an empty body.
 */
public class T2{
	public static void main(String[] args) {
	}
}
