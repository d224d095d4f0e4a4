/*
 * Holds a conference type with two limits, a peer count and a public role count, plus a text
 * summary of them made once when the object is built.
 */
package com.vc.data;

import com.vc.data.enums.ConferenceType;

public final class ConferenceProperties {
	public final ConferenceType type;
	private int maxPeerCount;
	private int maxRolePublic;

	public final String peerLimitsStr;

	public ConferenceProperties(final ConferenceType type, final int max_peer_count, final int max_role_public) {
		this.type = type;
		this.maxPeerCount = max_peer_count;
		this.maxRolePublic = max_role_public;

		peerLimitsStr = getPeerLimitStr();
	}

	public ConferenceProperties(final ConferenceType type, final int max_peer_count) {
		this.type = type;
		this.maxPeerCount = max_peer_count;
		// With no role limit given, one public role is allowed when any peers are, else none: a
		// count of 5 gives 1, while 0 or a negative count gives 0.
		this.maxRolePublic = max_peer_count > 0 ? 1 : 0;

		peerLimitsStr = getPeerLimitStr();
	}

	/**
	 * Formats maxRolePublic, "x", maxPeerCount, e.g. limits 1 and 5 give "1x5"; it runs only in
	 * the constructors, so peerLimitsStr keeps that text after the setters change either limit.
	 */
	private String getPeerLimitStr() {
		return maxRolePublic + "x" + maxPeerCount;
	}

	public int getMaxPeerCount() {
		return maxPeerCount;
	}

	public void setMaxPeerCount(int maxPeerCount) {
		this.maxPeerCount = maxPeerCount;
	}

	public int getMaxRolePublic() {
		return maxRolePublic;
	}

	public void setMaxRolePublic(int maxRolePublic) {
		this.maxRolePublic = maxRolePublic;
	}

	/**
	 * True only when both limits are 0, as after the two-argument constructor given 0; negative
	 * values give false.
	 */
	public boolean noPeerAllowed() {
		return maxPeerCount == 0 && maxRolePublic == 0;
	}

	public ConferenceType getConferenceType() {
		return type;
	}

	@Override
	public String toString() {
		return "ConferenceProperties [type=" + type + ", maxPeerCount=" + maxPeerCount + ", maxRolePublic=" + maxRolePublic + ", peerLimitsStr=" + peerLimitsStr + "]";
	}
}
