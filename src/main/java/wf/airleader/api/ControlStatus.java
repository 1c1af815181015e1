/*
 * Plain holder for the three profile numbers that DataPoll.getControlStatus copies from the
 * controller state; each stays 0 until set.
 */
package wf.airleader.api;

public class ControlStatus {

	protected int pressureProfile = 0;
	protected int rankProfil = 0;
	protected int clockProfile = 0;
	
	
	public int getPressureProfile() {
		return pressureProfile;
	}
	public void setPressureProfile(int pressureProfile) {
		this.pressureProfile = pressureProfile;
	}
	public int getRankProfil() {
		return rankProfil;
	}
	public void setRankProfil(int rankProfil) {
		this.rankProfil = rankProfil;
	}
	public int getClockProfile() {
		return clockProfile;
	}
	public void setClockProfile(int clockProfile) {
		this.clockProfile = clockProfile;
	}
}
