/*
 * Immutable key built from an API holder, its options and a string tag, where equality compares
 * all three and the hash is computed once at construction.
 */
package app.cache;

import api.ApiOptions;

import checks.Preconditions;

import client.ApiHolder;

import java.util.Arrays;

/**
 * Key made of an {@link ApiHolder}, its {@link ApiOptions} and a {@code tag}.
 */
public final class ClientKey {
	public final ApiOptions options;

	public final ApiHolder api;

	public final String tag;
	public final int hash;

	public ClientKey(ApiHolder apiHolder, ApiOptions apiOptions, String str) {
		this.api = apiHolder;
		this.options = apiOptions;
		this.tag = str;
		// Arrays.hashCode accepts null elements, so any of the three may be null; equals compares
		// the same three values, so equal keys always share this hash.
		this.hash = Arrays.hashCode(new Object[]{apiHolder, apiOptions, str});
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof ClientKey)) {
			return false;
		}
		ClientKey other = (ClientKey) obj;
		return Preconditions.equal(this.api, other.api) && Preconditions.equal(this.options, other.options) && Preconditions.equal(this.tag, other.tag);
	}

	@Override
	public final int hashCode() {
		return this.hash;
	}
}
