/*
 * Writes one inspection three times through the application's LocalDatabase. The first two writes
 * share the create action and the third uses update. The test then reads the rows back by the ids
 * getInspectionActionIds returns.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import hms.vinhomes.app.VinApplication;
import hms.vinhomes.workitem.image.Inspection;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The offline action queue: one row per inspection and action, every row of an inspection listed. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    @Test
    public void aRepeatedActionReplacesItsRowAndEveryActionOfTheInspectionIsListed() {
        LocalDatabase db = VinApplication.getDatabase();
        Inspection inspection = new Inspection();
        inspection.setId("1700000000000");
        inspection.setAction("create");
        inspection.setActionDateTime("1700000000001");
        db.addInspectionAction(inspection);
        // Same id and same action as the write before: this write replaces that row, so the create
        // row ends up holding these notes.
        inspection.setNotes("Crack at the stair core");
        db.addInspectionAction(inspection);
        inspection.setAction("update");
        inspection.setActionDateTime("1700000000002");
        db.addInspectionAction(inspection);

        List<Long> ids = db.getInspectionActionIds(inspection);
        // Three writes but two distinct actions give 2 rows. The create row is listed before the
        // update row.
        assertEquals(2, ids.size());
        assertEquals("create", db.getInspectionActionById(ids.get(0)).getAction());
        assertEquals("Crack at the stair core", db.getInspectionActionById(ids.get(0)).getNotes());
        assertEquals("update", db.getInspectionActionById(ids.get(1)).getAction());
    }
}
