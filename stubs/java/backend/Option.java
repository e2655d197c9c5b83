// Stand-in for the app's REST backend (app/api/SiteApi.java): an entry of a drop-down list (ddl/...), in the JSON shape of the app's ContactItem/NamedItem.
package backend;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.atomic.AtomicLong;

/** A contact, an inspection group or an issue item (a root issue item is an error group). */
public final class Option {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("email")
    public String email;

    /** The vendor of a contact, the error group of an issue item. */
    public transient String parentId;
    /** When the entry last changed, a distinct time (ms) for each change: the sync pages by it. */
    public transient long latestRecordDateTime = CLOCK.incrementAndGet();
    /** Deleted on the server: the offline sync still sends it, flagged. */
    public transient boolean deleted;

    private static final AtomicLong CLOCK = new AtomicLong(System.currentTimeMillis());

    public Option(String id, String name, String email, String parentId) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.parentId = parentId;
    }

    /** Records a change of the entry, for the sync. */
    public void changed() {
        latestRecordDateTime = CLOCK.incrementAndGet();
    }
}
