/*
 * Pure functions: the caller keeps a State for each player, passes it to arrive for every request
 * and stores decision.next. If the request then turns out to be blocked, the caller passes that
 * new state to blocked. The current time comes in as nowMs, so nothing here reads a clock or does
 * I/O.
 */
package games.brennan.dungeontrain.logrequest;

import java.util.HashSet;
import java.util.Set;

/**
 * Pure per-player throttle for live log requests: at most one prompts per gap, a too-soon
 * request is posted once per gap, and a blocked one once per reason and pending id; the
 * repeats are only logged.
 */
final class LiveRequestThrottle {

	private LiveRequestThrottle() {
	}

	/**
	 * @param lastMs when the last request got through, or {@link Long#MIN_VALUE} for never
	 * @param tooSoonPosted a too-soon request was already posted in this gap
	 * @param blockedPosted the blocked reasons already posted, each with its pending id
	 */
	record State(long lastMs, boolean tooSoonPosted, Set<String> blockedPosted) {

		/** A player with no live request yet. */
		static final State NONE = new State(Long.MIN_VALUE, false, Set.of());
	}

	/**
	 * @param next the state to store for the player
	 * @param tooSoon the request came inside the gap and must not prompt
	 * @param post whether the failure goes to Discord rather than only the log
	 */
	record Decision(State next, boolean tooSoon, boolean post) {
	}

	/** One request arriving: too soon inside the gap, otherwise it gets through and a new gap starts. */
	static Decision arrive(State state, long nowMs, long gapMs) {
		// The MIN_VALUE check comes first, because nowMs minus Long.MIN_VALUE would overflow. With
		// a gap of 60000 and a last time of 10000, a request at 40000 gives 30000 < 60000 and is
		// too soon, while one at 70000 gives 60000 and gets through.
		if (state.lastMs() != Long.MIN_VALUE && nowMs - state.lastMs() < gapMs) {
			// lastMs stays the same, so too-soon requests never extend the gap. Only the first
			// too-soon request in a gap is posted; the later ones are only logged.
			return new Decision(new State(state.lastMs(), true, state.blockedPosted()),
					true, !state.tooSoonPosted());
		}
		// Getting through starts a new gap and resets tooSoonPosted, while blockedPosted is
		// carried over for as long as the state lives.
		return new Decision(new State(nowMs, false, state.blockedPosted()), false, false);
	}

	/** A request that got through but is blocked: posted the first time for this reason and pending id. */
	static Decision blocked(State state, DeliveryFailureReport.Reason reason, int pendingId) {
		Set<String> posted = new HashSet<>(state.blockedPosted());
		// Set.add returns false for a key already present, so a reason paired with pending id 7 is
		// posted once, while the same reason with id 8 is posted again.
		boolean post = posted.add(reason.name() + "#" + pendingId);
		// Set.copyOf keeps the stored set immutable; lastMs and tooSoonPosted pass through
		// unchanged.
		return new Decision(new State(state.lastMs(), state.tooSoonPosted(), Set.copyOf(posted)), false, post);
	}
}
