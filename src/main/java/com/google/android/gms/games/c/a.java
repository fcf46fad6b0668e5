package com.google.android.gms.games.c;

import android.content.Intent;

import com.google.android.gms.common.api.f;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.k;

@Deprecated
public interface a {
    Intent a(f client, String leaderboardId);

    void a(f client, String leaderboardId, long value);

    @Deprecated
    interface a_2 extends i, k {}
}
