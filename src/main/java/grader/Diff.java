package grader;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class Diff { 
	
	/**
	 * Runs the Windows fc command with /W, which compresses runs of spaces and tabs. The manager
	 * does not wait, so no timeout applies. An IOException returns whatever out holds at that
	 * point.
	 */
	public static String winDiff(String file0Path, String file1Path) {
		ProcessManager procManager = new ProcessManager(false);
		String out = "";
		try {
			out = procManager.execute(new String[] {"fc", "/W", file0Path, file1Path}, 
					null);
			// The first three lines are dropped. The remaining lines are joined with no separator.
			String[] outLines = out.split("\\n");
			out = "";
			// skip the header lines of the fc output
			for(int i = 3; i < outLines.length; i++) {
				out += outLines[i];
			}
			return out;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TimeoutException toe) {

		}
		return out;
	}
	
	/**
	 * Line-based diff using a longest common subsequence. The result is empty when every line
	 * matches. Lines only in file0 are prefixed "< " and lines only in file1 "> ". Entries are
	 * concatenated without newlines.
	 */
	public static String diff(String file0Path, String file1Path, boolean ignoreWS) {
		String result  = "";

		In in0 =  new In(file0Path);
		In in1 = new In(file1Path);
		// split drops trailing empty strings, so differences only in trailing newlines are not
		// reported.
		String x[] = in0.readAll().split("\\n");
		String y[] = in1.readAll().split("\\n");
		in0.close();
		in1.close();

		// number of lines of each file
		int M = x.length;
		int N = y.length;

		// trim also removes a trailing '\r', so CRLF and LF files compare equal here.
		if(ignoreWS) {
			for (int i = 0; i < M; i++)
				x[i] = x[i].trim();

			for (int i = 0; i < N; i++)
				y[i] = y[i].trim();
		}
		// opt[i][j] = length of LCS of x[i..M] and y[j..N]
		int[][] opt = new int[M+1][N+1];

		// compute length of LCS and all subproblems via dynamic programming
		for (int i = M-1; i >= 0; i--) {
			for (int j = N-1; j >= 0; j--) {
				if (x[i].equals(y[j]))
					opt[i][j] = opt[i+1][j+1] + 1;
				else 
					opt[i][j] = Math.max(opt[i+1][j], opt[i][j+1]);
			}
		}

		// walk the LCS and collect the non-matching lines into the result
		int i = 0, j = 0;
		while(i < M && j < N) {
			if (x[i].equals(y[j])) {
				i++;
				j++;
			}
			else if (opt[i+1][j] >= opt[i][j+1]) result +=("< " + x[i++]);
			else                                 result +=("> " + y[j++]);
		}

		// dump out one remainder of one string if the other is exhausted
		while(i < M || j < N) {
			// After the first loop i == M or j == N, so exactly one branch advances each pass.
			if      (i == M) result +=("> " + y[j++]);
			else if (j == N) result +=("< " + x[i++]);
		}
		return result;
	}

}
