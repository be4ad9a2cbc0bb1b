/*
 * Callback contract: implementers receive progress updates as long values and cancellation
 * requests.
 */
package org.rallalin;

public interface ProgressListener {
	void onProgress(long progress);
	void cancel();
}
