// Stand-in for the IM SDK (imlib): a group's id, name and portrait, as a GroupInfoProvider answers.
package io.rong.imlib.model;

import android.net.Uri;

public class Group {
    private final String name;
    private final Uri portraitUri;

    public Group(String id, String name, Uri portraitUri) {
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
