package solrano.base.bll;

/**
 * The outcome of a request: the server's result code, and whether the request failed.
 */
public class CResult {
	public int Result;
	public boolean IsError;
}
