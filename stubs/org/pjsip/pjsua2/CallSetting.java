/* Stand-in for pjsua2, the SIP stack (native; it can't run here): keeps what it is given, places nothing on a network. */
package org.pjsip.pjsua2;

public class CallSetting {
	private long audioCount = 1, videoCount = 1;

	public void setAudioCount(long value) {
		audioCount = value;
	}

	public void setVideoCount(long value) {
		videoCount = value;
	}
}
