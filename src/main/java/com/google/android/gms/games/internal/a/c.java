package com.google.android.gms.games.internal.a;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.games.b_2;

public final class c implements com.google.android.gms.games.c.a {
    @Override
    public final Intent a(com.google.android.gms.common.api.f client, String leaderboardId) {
        // -1 marks an option the caller did not give. The three-argument overload passes -1 for
        // the second option as well.
        return this.a(client, leaderboardId, -1);
    }

    public final Intent a(com.google.android.gms.common.api.f client, String leaderboardId, int firstOption)
    {
        return this.a(client, leaderboardId, firstOption, -1);
    }

    public final Intent a(com.google.android.gms.common.api.f client, String leaderboardId, int firstOption, int secondOption)
    {
        return b_2.a(client).a(leaderboardId, firstOption, secondOption);
    }

    @Override
    public final void a(com.google.android.gms.common.api.f client, String leaderboardId, long value)
    {
        // A null tag is passed when the caller gives none.
        this.a(client, leaderboardId, value, null);
        return;
    }

    public final void a(com.google.android.gms.common.api.f client, String leaderboardId, long value, String tag)
    {
        com.google.android.gms.games.internal.a_2 service = b_2.a(client, false);
        // When no service is returned, the score is dropped with no error and no callback.
        if (service != null) {
            try {
                service.a(null, leaderboardId, value, tag);
            } catch (RemoteException e) {
                // A dead remote service is only logged. The caller is never told that the submit
                // failed.
                com.google.android.gms.games.internal.k.a("LeaderboardsImpl", "service died");
            }
        }
        return;
    }
}
