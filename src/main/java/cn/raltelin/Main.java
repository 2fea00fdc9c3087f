/*
 * Runs one step of the pipeline, chosen by the word in args[0], through Operation, Select or
 * Compress. The remaining arguments are passed on as strings, except the numeric ones for scan and
 * all, which are parsed to int. A missing or unknown word prints the usage line.
 */
package cn.raltelin;

import cn.raltelin.hdf5.Compress;

public class Main {
	public static void main(String[] args) throws Exception {
		Operation operation = new Operation();
		Select select = new Select();
		// With no arguments the switch gets the empty string, so it falls to the usage message
		// instead of failing on args[0].
		switch (args.length > 0 ? args[0] : "") {
		case "convert":
			operation.convertHDF5(args[1], args[2]);
			break;
		case "scan":
			operation.firstOperation(args[1], args[2], args[3], Integer.parseInt(args[4]));
			break;
		case "pretreat":
			operation.pretreatment(args[1], args[2]);
			break;
		case "final":
			operation.finalOperation(args[1], args[2]);
			break;
		case "compress":
			Compress.compress(args[1], args[2]);
			break;
		case "uncompress":
			Compress.uncompress(args[1], args[2]);
			break;
		case "all":
			select.selectAll(args[1], Integer.parseInt(args[2]));
			break;
		case "row":
			select.selectByRow(args[1], args[2]);
			break;
		case "line":
			select.selectByLine(args[1], args[2]);
			break;
		case "rowline":
			select.selectByRowLine(args[1], args[2], args[3]);
			break;
		default:
			System.out.println("usage: Main convert|scan|pretreat|final|compress|uncompress|all|row|line|rowline <arguments>");
		}
	}
}
