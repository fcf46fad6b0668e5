// Stand-in for a Google API result interface: empty, extended by Leaderboards.a_2.
package com.google.android.gms.common.api;

public interface k {
}
