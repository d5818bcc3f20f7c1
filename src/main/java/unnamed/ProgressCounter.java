package unnamed;

/**
 * The time left for a level and the score. Time is counted in units of 15 ticks, the period at
 * which GameScreen decreases it; seconds follows it for the HUD clock.
 */
public final class ProgressCounter {
	public int timeLeft = 0;
	public int seconds = 0;
	private int score = 0;

	public final void setTimeLeft(int units) {
		timeLeft = units;
		updateSeconds();
	}

	public final void decreaseTime(int units) {
		timeLeft -= units;
		updateSeconds();
	}

	private void updateSeconds() {
		seconds = timeLeft * 15 * GameScreen2.getFrameDelay() / 1000;
	}

	public final void addScore(int points) {
		score += points;
	}

	/** Takes a penalty off the score, which stops at 0. */
	public final void subtractScore(int penalty) {
		score -= penalty;
		if (score < 0) {
			score = 0;
		}
	}

	public final void reset() {
		score = 0;
	}

	public final int getScore() {
		return score;
	}

	/** Returns the final score and clears it. */
	public final int takeScore() {
		int result = score;
		score = 0;
		return result;
	}
}
