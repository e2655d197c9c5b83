/*
 * Keeps an on-device SQLite store of inspections and their actions, inspection groups and issue
 * items, contacts, work items with their deletion records and progress histories, and handover
 * details, built on SQLiteOpenHelper's open, create and upgrade cycle. Writes go through add
 * methods that look for an existing row and then update it or insert a new one. Readers page,
 * search, filter or fetch the newest row by record time. Whole objects are stored as Gson JSON
 * encrypted with a device-derived key, while columns that SQL must compare for equality stay
 * plain. Encrypted id columns are matched by decrypting rows in findEncryptedRow.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import base.device.info.AppVersionUtils;
import base.device.info.DeviceUtils;

import app.ui.common.CryptoUtils;
import app.ui.common.Logger;

import app.model.response.item.ContactItem;

import app.model.sync.deletable.RecordSyncInfo;

import app.model.sync.child.ChildRecordSyncInfo;

import app.util.CommonUtils;

import hms.vinhomes.workitem.image.Inspection;

import hms.vinhomes.workitem.model.WorkItem;
import hms.vinhomes.workitem.model.WorkItemHistory;
import hms.vinhomes.workitem.model.WorkItemSyncInfo;

import hms.vinhomes.activity.handoversuppliesdetail.model.SaveHandoverItem;
import hms.vinhomes.app.VinApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

/**
 * Each table this helper creates has an INTEGER PRIMARY KEY column named by KEY_ID. The
 * encrypted-key lookups use that local row id to address a single row once its encrypted columns
 * have been decrypted and matched.
 */
public final class LocalDatabase extends SQLiteOpenHelper {
    /**
     * Column name of the INTEGER PRIMARY KEY in every table onCreate builds. SQLite assigns its
     * value on insert, and it is the value insert returns and the row id that findEncryptedRow
     * reports.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_INSPECTION_ACTION_ACTION = "KEY_INSPECTION_ACTION_ACTION";
    private static final String KEY_INSPECTION_ACTION_DATETIME = "KEY_INSPECTION_ACTION_DATETIME";
    private static final String KEY_INSPECTION_CONTACT_EMAIL = "KEY_INSPECTION_CONTACT_EMAIL";
    private static final String KEY_INSPECTION_CONTACT_ID = "KEY_INSPECTION_CONTACT_ID";
    private static final String KEY_INSPECTION_CONTACT_NAME = "KEY_INSPECTION_CONTACT_NAME";
    private static final String KEY_INSPECTION_GROUPS_ID = "KEY_INSPECTION_GROUPS_ID";
    private static final String KEY_INSPECTION_GROUPS_IS_DELETED = "KEY_INSPECTION_GROUPS_IS_DELETED";
    private static final String KEY_INSPECTION_GROUPS_LASTED_RECORD_DATE_TIME = "KEY_INSPECTION_GROUPS_LASTED_RECORD_DATE_TIME";
    private static final String KEY_INSPECTION_GROUPS_NAME = "KEY_INSPECTION_GROUPS_NAME";
    private static final String KEY_INSPECTION_ID = "KEY_INSPECTION_ID";
    private static final String KEY_INSPECTION_ISSUE_ITEM_ID = "KEY_INSPECTION_ISSUE_ITEM_ID";
    private static final String KEY_INSPECTION_ISSUE_ITEM_IS_DELETED = "KEY_INSPECTION_GROUPS_IS_DELETED";
    private static final String KEY_INSPECTION_ISSUE_ITEM_LASTED_RECORD_DATE_TIME = "KEY_INSPECTION_ISSUE_ITEM_LASTED_RECORD_DATE_TIME";
    private static final String KEY_INSPECTION_ISSUE_ITEM_NAME = "KEY_INSPECTION_ISSUE_ITEM_NAME";
    private static final String KEY_INSPECTION_ISSUE_ITEM_PARENT_ID = "KEY_INSPECTION_ISSUE_ITEM_PARENT_ID";
    private static final String KEY_INSPECTION_JSON = "KEY_INSPECTION_JSON";
    private static final String KEY_INSPECTION_LASTED_RECORD_DATE_TIME = "KEY_INSPECTION_LASTED_RECORD_DATE_TIME";
    private static final String KEY_INSPECTION_ORDER_TIMESTAMP = "KEY_INSPECTION_ORDER_TIMESTAMP";
    /**
     * This column is shared by the inspection, contact, group, issue item and work item tables. It
     * holds plain, accent-stripped text built from several fields, so a LIKE '%term%' query can
     * match rows without decrypting them.
     */
    private static final String KEY_SEARCH = "KEY_SEARCH";
    private static final String KEY_WORK_ITEM_ID = "KEY_WORK_ITEM_ID";
    private static final String KEY_WORK_ITEM_JSON = "KEY_WORK_ITEM_JSON";
    private static final String KEY_WORK_ITEM_LASTED_RECORD_DATE_TIME = "KEY_WORK_ITEM_LASTED_RECORD_DATE_TIME";
    private static final String KEY_WORK_ITEM_ORDER_TIMESTAMP = "KEY_WORK_ITEM_ORDER_TIMESTAMP";

    private static final boolean enableEncrypt = true;

    private static final int DATABASE_VERSION;
    private static final String DATABASE_NAME;

    private static String TABLE_INSPECTION;
    private static String TABLE_INSPECTION_ACTION;
    private static String TABLE_INSPECTION_ISSUE_ITEM;
    private static String TABLE_INSPECTION_GROUPS;
    private static String TABLE_INSPECTION_CONTACT;
    private static String TABLE_WORK_ITEM;

    private static String TABLE_WORK_ITEM_DELETE;
    private static String KEY_WORK_ITEM_DELETE_ID;
    private static String KEY_WORK_ITEM_DELETE_WORK_ITEM_ID;
    private static String KEY_WORK_ITEM_DELETE_LASTED_RECORD_DATE_TIME;

    private static String TABLE_WORK_ITEM_HISTORIES;
    private static String KEY_WORK_ITEM_HISTORIES_ID;
    private static String KEY_WORK_ITEM_HISTORIES_IS_LOCAL;
    private static String KEY_WORK_ITEM_HISTORIES_PROGRESS;
    private static String KEY_WORK_ITEM_HISTORIES_WORK_ITEM_ID;
    private static String KEY_WORK_ITEM_HISTORIES_LASTED_RECORD_DATE_TIME;
    private static String KEY_WORK_ITEM_HISTORIES_JSON;

    private static String TABLE_HANDOVER_DETAIL;
    private static String KEY_HANDOVER_DETAIL_USER_ID;
    private static String KEY_HANDOVER_DETAIL_ID;
    private static String KEY_HANDOVER_DETAIL_JSON;

    private final String TAG;
    /**
     * Key passed to every encrypt and decrypt call. The constructor derives it once for each
     * instance.
     */
    private final String encryptionPassword;

    static {
        // Table and column names are assigned here. Changing one changes the schema that onCreate
        // builds, but an existing database file keeps its old tables until onUpgrade drops and
        // recreates them.
        TABLE_INSPECTION = "TABLE_INSPECTION";
        TABLE_INSPECTION_ACTION = "TABLE_INSPECTION_ACTION";
        TABLE_INSPECTION_ISSUE_ITEM = "TABLE_INSPECTION_ISSUE_ITEM";
        TABLE_INSPECTION_GROUPS = "TABLE_INSPECTION_GROUPS";
        TABLE_INSPECTION_CONTACT = "TABLE_INSPECTION_CONTACT";
        TABLE_WORK_ITEM = "TABLE_WORK_ITEM";
        TABLE_WORK_ITEM_DELETE = "TABLE_WORK_ITEM_DELETE";
        KEY_WORK_ITEM_DELETE_ID = "KEY_WORK_ITEM_DELETE_ID";
        KEY_WORK_ITEM_DELETE_WORK_ITEM_ID = "KEY_WORK_ITEM_DELETE_WORK_ITEM_ID";
        KEY_WORK_ITEM_DELETE_LASTED_RECORD_DATE_TIME = "KEY_WORK_ITEM_DELETE_LASTED_RECORD_DATE_TIME";

        TABLE_WORK_ITEM_HISTORIES = "TABLE_WORK_ITEM_HISTORIES";
        KEY_WORK_ITEM_HISTORIES_ID = "KEY_WORK_ITEM_HISTORIES_ID";
        KEY_WORK_ITEM_HISTORIES_IS_LOCAL = "KEY_WORK_ITEM_HISTORIES_IS_LOCAL";
        KEY_WORK_ITEM_HISTORIES_PROGRESS = "KEY_WORK_ITEM_HISTORIES_PROGRESS";
        KEY_WORK_ITEM_HISTORIES_WORK_ITEM_ID = "KEY_WORK_ITEM_HISTORIES_WORK_ITEM_ID";
        KEY_WORK_ITEM_HISTORIES_LASTED_RECORD_DATE_TIME = "KEY_WORK_ITEM_HISTORIES_LASTED_RECORD_DATE_TIME";
        KEY_WORK_ITEM_HISTORIES_JSON = "KEY_WORK_ITEM_HISTORIES_JSON";

        TABLE_HANDOVER_DETAIL = "TABLE_HANDOVER_DETAIL";
        KEY_HANDOVER_DETAIL_USER_ID = "KEY_HANDOVER_DETAIL_USER_ID";
        KEY_HANDOVER_DETAIL_ID = "KEY_HANDOVER_DETAIL_ID";
        KEY_HANDOVER_DETAIL_JSON = "KEY_HANDOVER_DETAIL_JSON";

        // The schema version follows the app's version code. Each install with a higher code
        // therefore runs onUpgrade, which drops and recreates every table and discards all stored
        // rows.
        DATABASE_VERSION = AppVersionUtils.getVersionCode();
        // The database file name is the class's simple name, so renaming the class would make the
        // helper open a different, empty database.
        DATABASE_NAME = LocalDatabase.class.getSimpleName();
    }

    public LocalDatabase(Context context) {
        // A null cursor factory gives SQLite's default cursors. DATABASE_NAME and DATABASE_VERSION
        // are already set because the static block runs before any instance is built.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.TAG = LocalDatabase.class.getSimpleName();
        // The key is a fixed prefix followed by the Base64 of the device id joined to the device
        // name. It stays the same across instances only while both values stay the same, and every
        // stored encrypted column is decrypted with whatever key the current values produce.
        this.encryptionPassword="pw" +CryptoUtils.INSTANCE.encodeBase64(DeviceUtils.getDeviceId()+ DeviceUtils.getDeviceName());

    }

    public final void clearWorkItemDeletes() {
        // Removes every row of one table with a raw DELETE that has no WHERE clause. The clear
        // methods here all follow this pattern, one table each, and return nothing, so a failure
        // shows only as an SQLException thrown by execSQL.
        SQLiteDatabase  dbWrite = this.getWritableDatabase();
        dbWrite.execSQL("DELETE FROM "+TABLE_WORK_ITEM_DELETE);
    }

    public final void clearWorkItemHistories() {
        SQLiteDatabase  dbWrite = this.getWritableDatabase();
        dbWrite.execSQL("DELETE FROM "+TABLE_WORK_ITEM_HISTORIES);
    }

    public final void clearInspections() {
        SQLiteDatabase  dbWrite = this.getWritableDatabase();
        dbWrite.execSQL("DELETE FROM "+TABLE_INSPECTION);
    }

    public final void clearInspectionActions() {
        SQLiteDatabase  dbWrite = this.getWritableDatabase();
        dbWrite.execSQL("DELETE FROM "+TABLE_INSPECTION_ACTION);
    }

    public final void clearInspectionContacts() {
        SQLiteDatabase  dbWrite = this.getWritableDatabase();
        dbWrite.execSQL("DELETE FROM "+TABLE_INSPECTION_CONTACT);
    }

    public final void clearInspectionGroups() {
        SQLiteDatabase  dbWrite = this.getWritableDatabase();
        dbWrite.execSQL("DELETE FROM "+TABLE_INSPECTION_GROUPS);
    }

    public final void clearInspectionIssueItems() {
        SQLiteDatabase  dbWrite = this.getWritableDatabase();
        dbWrite.execSQL("DELETE FROM "+TABLE_INSPECTION_ISSUE_ITEM);
    }

    public final void clearWorkItems() {
        // Clears the work item rows but leaves their histories and deletion records. The schema
        // has no foreign keys, so each table must be cleared on its own.
        SQLiteDatabase  dbWrite = this.getWritableDatabase();
        dbWrite.execSQL("DELETE FROM "+TABLE_WORK_ITEM);
    }

    /**
     * Appends a contact row with id, name and email each encrypted. No existence check is made, so
     * calling this twice for the same contact stores two rows. Returns the new row id, or -1 for a
     * null item or a failed insert.
     */
    public final long insertInspectionContact(ContactItem contactItem) {
        if(contactItem!=null){
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            String inspectionContactId = CryptoUtils.INSTANCE.encrypt(contactItem.getId(),encryptionPassword);
            String inspectionContactName = CryptoUtils.INSTANCE.encrypt(contactItem.getName(),encryptionPassword);
            String inspectionContactEmail = CryptoUtils.INSTANCE.encrypt(contactItem.getEmail(),encryptionPassword);
            values.put(KEY_INSPECTION_CONTACT_ID, inspectionContactId);
            values.put(KEY_INSPECTION_CONTACT_NAME, inspectionContactName);
            values.put(KEY_INSPECTION_CONTACT_EMAIL, inspectionContactEmail);
            String search =  contactItem.getName()+contactItem.getEmail();
            String keySearch = CommonUtils.INSTANCE.stripAccents(search);
            values.put(KEY_SEARCH,keySearch);
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, for
            // example when a NOT NULL column receives a null value.
            long id = db.insert(TABLE_INSPECTION_CONTACT, null, values);
            return id;
        }
        return -1;
    }

    /**
     * Upserts an inspection keyed on its plain id. An existing row is updated and the count of
     * changed rows is returned; otherwise a new row is inserted and its row id is returned. The
     * two results share one return value, and -1 comes only from null input or a failed insert.
     */
    public final long addInspection(Inspection inspections) {
        if( inspections != null){
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // hasInspection reports false for a null or empty id. Such inspections take the insert
            // branch on every call and are not merged with rows stored earlier.
            if(hasInspection(inspections.getId())){
                return updateInspection(inspections);
            }else{
                // The whole inspection is stored as encrypted Gson JSON. Its id, record time and
                // order time stay plain so that SQL can filter and sort on them.
                String inspectionJson = CryptoUtils.INSTANCE.encrypt(VinApplication.Companion.getGson().toJson(inspections),encryptionPassword);
                values.put(KEY_INSPECTION_JSON, inspectionJson);
                values.put(KEY_INSPECTION_ID, inspections.getId());
                values.put(KEY_INSPECTION_LASTED_RECORD_DATE_TIME, inspections.getLatestRecordDateTime());
                values.put(KEY_INSPECTION_ORDER_TIMESTAMP, inspections.getOrderTimeStamp());

                // Search text joins creator email, vendor name, issue group name, issue item name
                // and status name, in that order, before accent stripping. A null part becomes the
                // text 'null' through string concatenation.
                String search = inspections.getCreatorEmail()+ inspections.getVendorName()+inspections.getIssueGroupName()+inspections.getIssueItemName()+inspections.getStatusName();
                String keySearch = CommonUtils.INSTANCE.stripAccents(search);
                values.put(KEY_SEARCH,keySearch);
                long id = db.insert(TABLE_INSPECTION, null, values);
                return id;
            }

        }
        return -1;
    }

    /**
     * Inserts an action row without checking for an existing one. addInspectionAction is the path
     * that first looks for a row with the same inspection id and decrypted action. The action text
     * and the full JSON are encrypted; the inspection id and action time are stored plain.
     */
    public final long insertInspectionAction(Inspection inspections) {
        if(inspections != null){
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            String inspectionAction = CryptoUtils.INSTANCE.encrypt(inspections.getAction(),encryptionPassword);
            String inspectionJson = CryptoUtils.INSTANCE.encrypt(VinApplication.Companion.getGson().toJson(inspections),encryptionPassword);
            values.put(KEY_INSPECTION_ACTION_ACTION,inspectionAction);
            values.put(KEY_INSPECTION_JSON, inspectionJson);
            values.put(KEY_INSPECTION_ID, inspections.getId());
            // The action time column is TEXT NOT NULL, so a null action time makes the insert fail
            // and return -1.
            values.put(KEY_INSPECTION_ACTION_DATETIME, inspections.getActionDateTime());
            long id = db.insert(TABLE_INSPECTION_ACTION, null, values);
            return id;

        }
        return -1;
    }

    public final long addInspectionAction(Inspection inspections) {
        if(inspections != null){
            // An action row is identified by the pair of plain inspection id and decrypted action
            // text. One inspection can therefore hold several actions, and this path updates
            // rather than adds a second row for a pair that already exists.
            return hasInspectionAction(inspections.getId(), inspections.getAction()) ? updateInspectionAction(inspections) : insertInspectionAction(inspections);
        }
        return -1;
    }

    /**
     * Rewrites the action row with the given local row id, replacing action, JSON, inspection id
     * and time. The result is the number of rows changed, which is 0 when no row has that id. The
     * literal 'id' in the WHERE clause is the KEY_ID column name.
     */
    public final long updateInspectionActionById(long idInspectionActionById,Inspection insObject) {
        if( insObject != null){
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            String inspectionAction = CryptoUtils.INSTANCE.encrypt(insObject.getAction(),encryptionPassword);
            String inspectionJson = CryptoUtils.INSTANCE.encrypt(VinApplication.Companion.getGson().toJson(insObject),encryptionPassword);
            values.put(KEY_INSPECTION_ACTION_ACTION,inspectionAction);
            values.put(KEY_INSPECTION_JSON, inspectionJson);
            values.put(KEY_INSPECTION_ID, insObject.getId());
            values.put(KEY_INSPECTION_ACTION_DATETIME, insObject.getActionDateTime());
            long id = db.update(TABLE_INSPECTION_ACTION, values,"id = ?",new String[] {String.valueOf(idInspectionActionById)});
            return id;

        }
        return -1;
    }

    public final long addInspectionIssueItem(ChildRecordSyncInfo inspectionGroupJSON) {
        if( inspectionGroupJSON != null){
            // Issue items are matched on their decrypted id through hasInspectionIssueItem. Each
            // call therefore scans the issue item table and decrypts stored ids until one matches.
            return hasInspectionIssueItem(inspectionGroupJSON.getId()) ? updateInspectionIssueItem(inspectionGroupJSON) : insertInspectionIssueItem(inspectionGroupJSON);
        }
        return -1;
    }

    public final long addInspectionGroup(RecordSyncInfo inspectionGroupJSON) {
        if( inspectionGroupJSON != null){
            // Same upsert as for issue items, applied to the group table and its encrypted group
            // id, so each call also pays for a decrypting scan.
            return hasInspectionGroup(inspectionGroupJSON.getId()) ? updateInspectionGroup(inspectionGroupJSON) : insertInspectionGroup(inspectionGroupJSON);
        }
        return -1;
    }

    /**
     * Upsert keyed on the plain work item id. The update path returns the changed-row count and
     * the insert path returns the new row id.
     */
    public final long addWorkItem(WorkItem work_items) {
        if( work_items != null){
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // A null or empty id skips the lookup, so such work items go to the insert branch on
            // every call.
            if(hasWorkItem(work_items.getId())){
                return updateWorkItem(work_items);
            }else{
                String workItemsJson = CryptoUtils.INSTANCE.encrypt(VinApplication.Companion.getGson().toJson(work_items),encryptionPassword);
                values.put(KEY_WORK_ITEM_JSON, workItemsJson);
                values.put(KEY_WORK_ITEM_ID, work_items.getId());
                values.put(KEY_WORK_ITEM_ORDER_TIMESTAMP, work_items.getOrderTimeStamp());
                values.put(KEY_WORK_ITEM_LASTED_RECORD_DATE_TIME, work_items.getLatestRecordDateTime());
                // Search text joins name, vendor name, tree flow and progress. For example, name
                // 'Paint', vendor 'V', tree flow 'A/B' and progress 40 give 'PaintVA/B40' before
                // stripAccents.
                String name2= work_items.getName()+ work_items.getVendorName()+ work_items.getTreeFlow()+ work_items.getProgress();
                String search = CommonUtils.INSTANCE.stripAccents(name2);
                values.put(KEY_SEARCH,search);
                long id = db.insert(TABLE_WORK_ITEM, null, values);
                return id;
            }

        }
        return -1;
    }

    /**
     * Keeps one deletion record per work item. The lookup and the update both use the plain work
     * item id, while the record's own id is stored encrypted and is overwritten on each update.
     */
    public final long addWorkItemDelete(WorkItemSyncInfo estimateDeleteJSON) {
        if( estimateDeleteJSON != null){
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            if(hasWorkItemDelete(estimateDeleteJSON.getWorkItemId())){
                return updateWorkItemDelete(estimateDeleteJSON);
            }else{
                String id = CryptoUtils.INSTANCE.encrypt(estimateDeleteJSON.getId(),encryptionPassword);
                values.put(KEY_WORK_ITEM_DELETE_ID, id);
                values.put(KEY_WORK_ITEM_DELETE_WORK_ITEM_ID, estimateDeleteJSON.getWorkItemId());
                // Record time stays plain because getLatestWorkItemDelete sorts on it to find the
                // newest deletion.
                values.put(KEY_WORK_ITEM_DELETE_LASTED_RECORD_DATE_TIME, estimateDeleteJSON.getLatestRecordDateTime());
                long insertedId = db.insert(TABLE_WORK_ITEM_DELETE, null, values);
                return insertedId;
            }

        }
        return -1;
    }

    /**
     * Rewrites a history row matched on its plain history id, replacing JSON, owning work item id,
     * progress, local flag and record time. Returns the changed-row count, which is 0 when the id
     * is absent.
     */
    private final long updateWorkItemHistory(WorkItemHistory workItemHistories) {
        if( workItemHistories == null){
             return  -1;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String estimateHistoriesJson = CryptoUtils.INSTANCE.encrypt(VinApplication.Companion.getGson().toJson(workItemHistories),encryptionPassword);
        values.put(KEY_WORK_ITEM_HISTORIES_JSON, estimateHistoriesJson);
        values.put(KEY_WORK_ITEM_HISTORIES_WORK_ITEM_ID, workItemHistories.getWorkItemId());
        values.put(KEY_WORK_ITEM_HISTORIES_PROGRESS, workItemHistories.getProgress());
        values.put(KEY_WORK_ITEM_HISTORIES_ID, workItemHistories.getId());
        // The local flag is the column that getOldestLocalWorkItemHistory filters on with '=1'.
        values.put(KEY_WORK_ITEM_HISTORIES_IS_LOCAL, workItemHistories.isLocal());
        values.put(KEY_WORK_ITEM_HISTORIES_LASTED_RECORD_DATE_TIME, workItemHistories.getLatestRecordDateTime());
           return  db.update(TABLE_WORK_ITEM_HISTORIES, values,KEY_WORK_ITEM_HISTORIES_ID + " = ?", new String[]{ String.valueOf(workItemHistories.getId())});

    }
    /**
     * Linear scan that reports whether the list already holds a work item with an equal id.
     * Objects.equals treats two null ids as equal. The loop returns false as soon as the iterator
     * runs out, so an empty list gives false without calling next.
     */
    private final boolean containsSameWorkItem(WorkItem item, ArrayList<WorkItem> list) {
        Iterator<WorkItem> iterator = list.iterator();

        WorkItem current;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            current = iterator.next();
        } while(!Objects.equals((Object)current.getId(), (Object)item.getId()));

        return true;
    }


    /**
     * Upsert keyed on the history id through hasWorkItemHistory. A null or empty id skips the
     * lookup and goes to insert, where the NOT NULL history id column rejects a null and insert
     * returns -1.
     */
    public final long addWorkItemHistory(WorkItemHistory workItemHistories) {
        if( workItemHistories != null){
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            if(hasWorkItemHistory(workItemHistories.getId())){
                return updateWorkItemHistory(workItemHistories);
            }else{
                String estimateHistoriesJson = CryptoUtils.INSTANCE.encrypt(VinApplication.Companion.getGson().toJson(workItemHistories),encryptionPassword);
                values.put(KEY_WORK_ITEM_HISTORIES_JSON, estimateHistoriesJson);
                values.put(KEY_WORK_ITEM_HISTORIES_WORK_ITEM_ID, workItemHistories.getWorkItemId());
                values.put(KEY_WORK_ITEM_HISTORIES_PROGRESS, workItemHistories.getProgress());
                values.put(KEY_WORK_ITEM_HISTORIES_ID, workItemHistories.getId());
                values.put(KEY_WORK_ITEM_HISTORIES_IS_LOCAL, workItemHistories.isLocal());
                values.put(KEY_WORK_ITEM_HISTORIES_LASTED_RECORD_DATE_TIME, workItemHistories.getLatestRecordDateTime());
                long id = db.insert(TABLE_WORK_ITEM_HISTORIES, null, values);
                return id;
            }

        }
        return -1;
    }

    /**
     * Upsert keyed on the pair of item id and user id, both stored plain, while only the JSON
     * payload is encrypted. data must be non-null because it is dereferenced without a check.
     */
    public final long addHandoverItem(SaveHandoverItem data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        if (hasHandoverItem(data.getId(), data.getUserId())) {
            return updateHandoverItem(data);
        } else {
            String handoverDetailJson = CryptoUtils.INSTANCE.encrypt(data.getDataJson(), encryptionPassword);
            values.put(KEY_HANDOVER_DETAIL_JSON, handoverDetailJson);
            values.put(KEY_HANDOVER_DETAIL_ID, data.getId());
            values.put(KEY_HANDOVER_DETAIL_USER_ID, data.getUserId());

            long id = db.insert(TABLE_HANDOVER_DETAIL, null, values);
            // Logs the id and the insert result under the 'dbtrace' tag. A result of -1 means the
            // insert failed.
            Logger.debug("dbtrace", "addHandoverItem: " + data.getId() + " result: " + id);

            return id;
        }
    }


    /**
     * Replaces only the encrypted JSON of rows that match both the id and the user id, leaving the
     * key columns as they are. Returns how many rows changed.
     */
    public final long updateHandoverItem(SaveHandoverItem data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String handoverDetailJson = CryptoUtils.INSTANCE.encrypt(data.getDataJson(), encryptionPassword);
        values.put(KEY_HANDOVER_DETAIL_JSON, handoverDetailJson);
        long id = db.update(TABLE_HANDOVER_DETAIL, values, KEY_HANDOVER_DETAIL_ID + " = ? AND " + KEY_HANDOVER_DETAIL_USER_ID + " = ?", new String[]{data.getId(), data.getUserId()});
        Logger.debug("dbtrace", "updateHanoverDetail: " + data.getId() + " result: " + id);

        return id;
    }

    /**
     * Inserts an issue item with encrypted id and name, a plain parent id that ties it to a group
     * (null for a root item), the deleted flag and the record time. Keeping the parent id plain
     * lets the group and root queries select rows in SQL.
     */
    private final long insertInspectionIssueItem(ChildRecordSyncInfo inspectionGroupJSON) {
        if( inspectionGroupJSON != null){
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            String id = CryptoUtils.INSTANCE.encrypt(inspectionGroupJSON.getId(),encryptionPassword);
            String name = CryptoUtils.INSTANCE.encrypt(inspectionGroupJSON.getName(),encryptionPassword);
            values.put(KEY_INSPECTION_ISSUE_ITEM_ID, id);
            values.put(KEY_INSPECTION_ISSUE_ITEM_NAME, name);
            values.put(KEY_INSPECTION_ISSUE_ITEM_PARENT_ID, inspectionGroupJSON.getParentId());
            // The deleted flag goes into the column named by KEY_INSPECTION_GROUPS_IS_DELETED,
            // which is also the issue item table's column. Readers treat the text '1' as deleted,
            // and list queries keep only rows equal to 0.
            values.put(KEY_INSPECTION_GROUPS_IS_DELETED, inspectionGroupJSON.getDeleted());
            values.put(KEY_INSPECTION_ISSUE_ITEM_LASTED_RECORD_DATE_TIME, inspectionGroupJSON.getLatestRecordDateTime());
            String keySearchValue= inspectionGroupJSON.getName();
            String keySearch = CommonUtils.INSTANCE.stripAccents(keySearchValue);
            values.put(KEY_SEARCH,keySearch);
            long insertedId = db.insert(TABLE_INSPECTION_ISSUE_ITEM, null, values);
            return insertedId;
        }
        return -1;
    }

    /**
     * Inserts a group with encrypted id and name, a plain deleted flag and record time, and a
     * search key built from the plain name.
     */
    private final long insertInspectionGroup(RecordSyncInfo inspectionGroupJSON) {
        if( inspectionGroupJSON != null){
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            String id = CryptoUtils.INSTANCE.encrypt(inspectionGroupJSON.getId(),encryptionPassword);
            String name = CryptoUtils.INSTANCE.encrypt(inspectionGroupJSON.getName(),encryptionPassword);
            values.put(KEY_INSPECTION_GROUPS_ID, id);
            values.put(KEY_INSPECTION_GROUPS_NAME, name);
            values.put(KEY_INSPECTION_GROUPS_IS_DELETED, inspectionGroupJSON.getDeleted());
            values.put(KEY_INSPECTION_GROUPS_LASTED_RECORD_DATE_TIME, inspectionGroupJSON.getLatestRecordDateTime());
            String name2= inspectionGroupJSON.getName();
            String search = CommonUtils.INSTANCE.stripAccents(name2);
            values.put(KEY_SEARCH,search);
            long insertedId = db.insert(TABLE_INSPECTION_GROUPS, null, values);
            return insertedId;
        }
        return -1;
    }
    /**
     * Re-encrypts all fields, then addresses the row through its local row id, which
     * findEncryptedRow finds by decrypting the stored ids. If no row matches, the lookup yields
     * -1, which no auto-assigned row id equals, so nothing is updated and 0 is returned.
     */
    private final long updateInspectionIssueItem(ChildRecordSyncInfo inspectionGroupJSON) {
        if( inspectionGroupJSON != null){
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            String id = CryptoUtils.INSTANCE.encrypt(inspectionGroupJSON.getId(),encryptionPassword);
            String name = CryptoUtils.INSTANCE.encrypt(inspectionGroupJSON.getName(),encryptionPassword);
            values.put(KEY_INSPECTION_ISSUE_ITEM_ID, id);
            values.put(KEY_INSPECTION_ISSUE_ITEM_NAME, name);
            values.put(KEY_INSPECTION_ISSUE_ITEM_PARENT_ID, inspectionGroupJSON.getParentId());
            values.put(KEY_INSPECTION_GROUPS_IS_DELETED, inspectionGroupJSON.getDeleted());
            values.put(KEY_INSPECTION_ISSUE_ITEM_LASTED_RECORD_DATE_TIME, inspectionGroupJSON.getLatestRecordDateTime());
            String keySearchValue= inspectionGroupJSON.getName();
            String keySearch = CommonUtils.INSTANCE.stripAccents(keySearchValue);
            values.put(KEY_SEARCH,keySearch);
           return  db.update(TABLE_INSPECTION_ISSUE_ITEM, values,KEY_ID + " = ?", new String[]{ String.valueOf(findEncryptedRow(TABLE_INSPECTION_ISSUE_ITEM, KEY_INSPECTION_ISSUE_ITEM_ID, inspectionGroupJSON.getId(), null))});
        }
        return -1;
    }

    /**
     * Reached from addWorkItem after hasWorkItem found the id. Every stored column is recomputed
     * from the object, so the row mirrors its latest JSON.
     */
    private final long updateWorkItem(WorkItem work_items) {
        if( work_items == null){
            return -1;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String workItemsJson = CryptoUtils.INSTANCE.encrypt(VinApplication.Companion.getGson().toJson(work_items),encryptionPassword);
        values.put(KEY_WORK_ITEM_JSON, workItemsJson);
        values.put(KEY_WORK_ITEM_ID, work_items.getId());
        values.put(KEY_WORK_ITEM_ORDER_TIMESTAMP, work_items.getOrderTimeStamp());
        values.put(KEY_WORK_ITEM_LASTED_RECORD_DATE_TIME, work_items.getLatestRecordDateTime());
        String name2= work_items.getName()+ work_items.getVendorName()+ work_items.getTreeFlow()+ work_items.getProgress();
        String search = CommonUtils.INSTANCE.stripAccents(name2);
        values.put(KEY_SEARCH,search);
        // Rows are matched on the work item id. The JSON, search text and timestamps are replaced, and the
        // result is the number of rows changed.
        return  db.update(TABLE_WORK_ITEM, values,KEY_WORK_ITEM_ID + " = ?", new String[]{ String.valueOf(work_items.getId())});

    }

    /**
     * Matched on the work item id rather than on the encrypted record id, because the work item id
     * is the only plain identifier in this table.
     */
    private final long updateWorkItemDelete(WorkItemSyncInfo estimateDeleteJSON) {
        if( estimateDeleteJSON == null){
            return -1;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String id = CryptoUtils.INSTANCE.encrypt(estimateDeleteJSON.getId(),encryptionPassword);
        values.put(KEY_WORK_ITEM_DELETE_ID, id);
        values.put(KEY_WORK_ITEM_DELETE_WORK_ITEM_ID, estimateDeleteJSON.getWorkItemId());
        values.put(KEY_WORK_ITEM_DELETE_LASTED_RECORD_DATE_TIME, estimateDeleteJSON.getLatestRecordDateTime());
        return  db.update(TABLE_WORK_ITEM_DELETE, values, KEY_WORK_ITEM_DELETE_WORK_ITEM_ID + " = ?", new String[]{ String.valueOf(estimateDeleteJSON.getWorkItemId())});

    }

    /**
     * Finds the target row by decrypting group ids, then updates it by local row id. Returns 0 if
     * the group is not stored.
     */
    private final long updateInspectionGroup(RecordSyncInfo inspectionGroupJSON) {
        if( inspectionGroupJSON == null){
            return -1;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String id = CryptoUtils.INSTANCE.encrypt(inspectionGroupJSON.getId(),encryptionPassword);
        String name = CryptoUtils.INSTANCE.encrypt(inspectionGroupJSON.getName(),encryptionPassword);
        values.put(KEY_INSPECTION_GROUPS_ID, id);
        values.put(KEY_INSPECTION_GROUPS_NAME, name);
        values.put(KEY_INSPECTION_GROUPS_IS_DELETED, inspectionGroupJSON.getDeleted());
        values.put(KEY_INSPECTION_GROUPS_LASTED_RECORD_DATE_TIME, inspectionGroupJSON.getLatestRecordDateTime());
        String name2= inspectionGroupJSON.getName();
        String search = CommonUtils.INSTANCE.stripAccents(name2);
        values.put(KEY_SEARCH,search);
        return  db.update(TABLE_INSPECTION_GROUPS, values,KEY_ID + " = ?", new String[]{ String.valueOf(findEncryptedRow(TABLE_INSPECTION_GROUPS, KEY_INSPECTION_GROUPS_ID, inspectionGroupJSON.getId(), null))});

    }

    /**
     * SELECT EXISTS yields exactly one row holding 1 or 0, so moveToFirst and getInt(0) are valid
     * even when no work item matches. Null or empty ids return false without running a query.
     */
    private final boolean hasWorkItem(String idwork_items) {
        if (idwork_items!=null && !idwork_items.isEmpty()) {
            SQLiteDatabase db = this.getWritableDatabase();
            String query = "SELECT EXISTS (SELECT * FROM " + TABLE_WORK_ITEM + " WHERE " + KEY_WORK_ITEM_ID + "=?" + " LIMIT 1)";
            Cursor c = db.rawQuery(query,new String[]{idwork_items});
            c.moveToFirst();
            int isExists = c.getInt(0);
            c.close();
            if (isExists == 1) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Checks the work item id column of the deletion table, which is the same column that
     * updateWorkItemDelete matches on.
     */
    private final boolean hasWorkItemDelete(String idwork_items) {
        if (idwork_items!=null && !idwork_items.isEmpty()) {
            SQLiteDatabase db = this.getWritableDatabase();
            String query = "SELECT EXISTS (SELECT * FROM " + TABLE_WORK_ITEM_DELETE + " WHERE " + KEY_WORK_ITEM_DELETE_WORK_ITEM_ID + "=?" + " LIMIT 1)";
            Cursor c = db.rawQuery(query,new String[]{idwork_items});
            c.moveToFirst();
            int isExists = c.getInt(0);
            c.close();
            if (isExists == 1) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Looks up by history id, not by the owning work item id, using the same EXISTS pattern as
     * hasWorkItem.
     */
    private final boolean hasWorkItemHistory(String idwork_items) {
        if (idwork_items!=null && !idwork_items.isEmpty()) {
            SQLiteDatabase db = this.getWritableDatabase();
            String query = "SELECT EXISTS (SELECT * FROM " + TABLE_WORK_ITEM_HISTORIES + " WHERE " + KEY_WORK_ITEM_HISTORIES_ID + "=?" + " LIMIT 1)";
            Cursor c = db.rawQuery(query,new String[]{idwork_items});
            c.moveToFirst();
            int isExists = c.getInt(0);
            c.close();
            if (isExists == 1) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Finds the row whose decrypted action equals the object's action among rows with the same
     * plain inspection id, then updates it by local row id. Zero rows change when no row matches.
     */
    private final long updateInspectionAction(Inspection insObject) {
        if( insObject == null){
            return -1;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String inspectionAction = CryptoUtils.INSTANCE.encrypt(insObject.getAction(),encryptionPassword);
        String inspectionJson = CryptoUtils.INSTANCE.encrypt(VinApplication.Companion.getGson().toJson(insObject),encryptionPassword);
        values.put(KEY_INSPECTION_ACTION_ACTION, inspectionAction);
        values.put(KEY_INSPECTION_JSON, inspectionJson);
        values.put(KEY_INSPECTION_ID, insObject.getId());
        values.put(KEY_INSPECTION_ACTION_DATETIME, insObject.getActionDateTime());
        return  db.update(TABLE_INSPECTION_ACTION, values,KEY_ID + " = ?", new String[]{ String.valueOf(findEncryptedRow(TABLE_INSPECTION_ACTION, KEY_INSPECTION_ACTION_ACTION, insObject.getAction(), KEY_INSPECTION_ID + " = ?", insObject.getId()))});

    }

    /**
     * Public, so callers can rewrite an inspection directly. The update matches on the plain
     * inspection id, every matching row receives the same JSON and search text, and the count of
     * such rows is returned.
     */
    public final long updateInspection(Inspection inspectionItem) {
        if( inspectionItem == null){
            return -1;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        String inspectionJson = CryptoUtils.INSTANCE.encrypt(VinApplication.Companion.getGson().toJson(inspectionItem),encryptionPassword);
        values.put(KEY_INSPECTION_JSON, inspectionJson);
        values.put(KEY_INSPECTION_ID, inspectionItem.getId());
        values.put(KEY_INSPECTION_LASTED_RECORD_DATE_TIME, inspectionItem.getLatestRecordDateTime());
        values.put(KEY_INSPECTION_ORDER_TIMESTAMP, inspectionItem.getOrderTimeStamp());
        String search = inspectionItem.getCreatorEmail()+ inspectionItem.getVendorName()+inspectionItem.getIssueGroupName()+inspectionItem.getIssueItemName()+inspectionItem.getStatusName();
        String keySearch = CommonUtils.INSTANCE.stripAccents(search);
        values.put(KEY_SEARCH,keySearch);
        return  db.update(TABLE_INSPECTION, values,KEY_INSPECTION_ID + " = ?", new String[]{ String.valueOf(inspectionItem.getId())});

    }

    /**
     * Same EXISTS check as hasWorkItem, applied to the inspection table's plain id column.
     */
    private final boolean hasInspection(String idInspections) {
        if (idInspections!=null && !idInspections.isEmpty()) {
            SQLiteDatabase db = this.getWritableDatabase();
            String query = "SELECT EXISTS (SELECT * FROM " + TABLE_INSPECTION + " WHERE " + KEY_INSPECTION_ID + "=?" + " LIMIT 1)";
            Cursor c = db.rawQuery(query,new String[]{idInspections});
            c.moveToFirst();
            int isExists = c.getInt(0);
            c.close();
            if (isExists == 1) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Both the inspection id and the action must be non-empty. The plain inspection id narrows the
     * rows in SQL, and the encrypted action is then compared after decryption.
     */
    private final boolean hasInspectionAction(String inspectionId,String action) {
        if ((inspectionId!=null && !inspectionId.isEmpty()) && (action!=null && !action.isEmpty())) {
            int isExists = findEncryptedRow(TABLE_INSPECTION_ACTION, KEY_INSPECTION_ACTION_ACTION, action, KEY_INSPECTION_ID + " = ?", inspectionId) != -1 ? 1 : 0;
            if (isExists == 1) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private final boolean hasInspectionGroup(String id) {
        if (id!=null && !id.isEmpty()) {
            // Scans the group rows and decrypts their ids, because the group id column is stored
            // encrypted and cannot be compared in SQL.
            int isExists = findEncryptedRow(TABLE_INSPECTION_GROUPS, KEY_INSPECTION_GROUPS_ID, id, null) != -1 ? 1 : 0;
            if (isExists == 1) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private final boolean hasInspectionIssueItem(String id) {
        if (id!=null && !id.isEmpty()) {
            // Same decrypting scan as hasInspectionGroup, applied to the issue item id column.
            int isExists = findEncryptedRow(TABLE_INSPECTION_ISSUE_ITEM, KEY_INSPECTION_ISSUE_ITEM_ID, id, null) != -1 ? 1 : 0;
            if (isExists == 1) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * The local row id of the first row (among those the plain filter selects) whose encrypted
     * column holds this value, or -1. Each encrypt uses a fresh salt, so SQL cannot compare an
     * encrypted key: the rows are decrypted and compared here.
     */
    private long findEncryptedRow(String table, String column, String value, String filter, String... filterArgs) {
        // Only the row id and the target column are fetched, and a null filter selects the whole
        // table. The cost grows with table size, because rows are decrypted one by one until a
        // match.
        Cursor c = this.getReadableDatabase().query(table, new String[]{KEY_ID, column}, filter, filterArgs, null, null, null);
        try {
            while (c.moveToNext()) {
                // value is the receiver of equals, so it must be non-null; a decrypt result of
                // null simply fails the comparison.
                if (value.equals(CryptoUtils.INSTANCE.decrypt(c.getString(1), encryptionPassword))) {
                    return c.getLong(0);
                }
            }
            return -1;
        } finally {
            c.close();
        }
    }

    /**
     * Checks for a row with both the given id and the given user id. Unlike the other existence
     * checks, it does not reject null or empty arguments first.
     */
    public final boolean hasHandoverItem(String id,String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT EXISTS (SELECT * FROM " + TABLE_HANDOVER_DETAIL + " WHERE " + KEY_HANDOVER_DETAIL_ID + "=?" + " AND " + KEY_HANDOVER_DETAIL_USER_ID + "=?" + ")";
        Cursor c = db.rawQuery(query,new String[]{id, userId});
        c.moveToFirst();
        int isExists = c.getInt(0);
        if (isExists == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Deletes by plain inspection id and returns the number of rows removed. The inspection's
     * action rows stay until deleteInspectionActions is called with the same id.
     */
    public final long deleteInspection(String idInspections) {
        if( idInspections == null){
            return -1;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_INSPECTION, KEY_INSPECTION_ID + " = ?",new String[] { idInspections });
    }
    /**
     * Removes only the work item rows; histories and deletion records for that work item are kept.
     */
    public final long deleteWorkItem(String idwork_items) {
        if( idwork_items == null){
            return -1;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_WORK_ITEM, KEY_WORK_ITEM_ID + " = ?",new String[] { idwork_items });
    }

    /**
     * The argument is matched against the history id column, not the owning work item id, so only
     * entries with that history id are removed.
     */
    public final long deleteWorkItemHistory(String idwork_items) {
        if( idwork_items == null){
            return -1;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_WORK_ITEM_HISTORIES, KEY_WORK_ITEM_HISTORIES_ID + " = ?",new String[] { idwork_items });
    }

    /**
     * Deletes the rows that match both keys and logs the count under 'dbtrace'.
     */
    public final long deleteHandoverItem(String id,String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        long result = db.delete(TABLE_HANDOVER_DETAIL, KEY_HANDOVER_DETAIL_ID + " = ? AND " + KEY_HANDOVER_DETAIL_USER_ID + " = ?", new String[]{id, userId});
        Logger.debug("dbtrace", "deleteHandoverItem: " + id + " result: " + result);
        return result;
    }
    /**
     * Removes every action row recorded for the inspection id and returns how many rows were
     * removed.
     */
    public final long deleteInspectionActions(String idInspections) {
        SQLiteDatabase db = this.getWritableDatabase();
        return (long)db.delete(TABLE_INSPECTION_ACTION, KEY_INSPECTION_ID + " = ?", new String[]{idInspections});
    }
    /**
     * Returns the local row ids of the inspection's action rows, in the order SQLite yields them.
     * These are the ids that getInspectionActionById and updateInspectionActionById take, and an
     * inspection with no actions yields an empty list.
     */
    public final List<Long> getInspectionActionIds(Inspection inspections) {
        String selectQuery = "SELECT " + KEY_ID + " FROM " + TABLE_INSPECTION_ACTION + " WHERE " + KEY_INSPECTION_ID + " =?";
        SQLiteDatabase db = this.getReadableDatabase();
        List<Long> inspectionActionInteger = new ArrayList<>();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(inspections.getId())});
        while (c != null && c.moveToNext()) {
            Long n = c.getLong(c.getColumnIndex(KEY_ID));
            inspectionActionInteger.add(n);
        }

        return inspectionActionInteger;
    }
    /**
     * Reads the action row with the given local row id and returns its decrypted Inspection, or
     * null when no row has that id. KEY_ID is unique, so the loop body runs at most once.
     */
    public final Inspection getInspectionActionById(long idInspections) {
        String selectQueryInspectionActionId= "SELECT * FROM " + TABLE_INSPECTION_ACTION+ " WHERE " +  KEY_ID +" = " +"'"+idInspections+"'";

        SQLiteDatabase db = this.getWritableDatabase();
        List<Inspection> inspectionActionInteger = new ArrayList<>();
        Inspection inspections_items = null;
        Cursor cursor = db.rawQuery(selectQueryInspectionActionId, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String inspectionencryptedJson = cursor.getString(cursor.getColumnIndex(KEY_INSPECTION_JSON));
                String inspection_json = CryptoUtils.INSTANCE.decrypt(inspectionencryptedJson,encryptionPassword);
                inspections_items  = VinApplication.Companion.getGson().fromJson(inspection_json, Inspection.class);
                inspectionActionInteger.add(inspections_items);
            } while(cursor.moveToNext());
        }
        return inspections_items;
    }
    /**
     * Returns the deletion record with the greatest record time, or null when the table is empty.
     * The encrypted record id is decrypted, the work item id is read as stored, and the time is
     * parsed from text with Long.parseLong.
     */
    public final WorkItemSyncInfo getLatestWorkItemDelete() {
        String selectQuery = "SELECT * FROM " + TABLE_WORK_ITEM_DELETE+ " ORDER BY " +  KEY_WORK_ITEM_DELETE_LASTED_RECORD_DATE_TIME +" DESC LIMIT " + 1 +" ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        WorkItemSyncInfo result = null;
        if (cursor != null && cursor.moveToFirst()) {
            result = new WorkItemSyncInfo();
            String encryptedId = cursor.getString(cursor.getColumnIndex(KEY_WORK_ITEM_DELETE_ID));
            String id = CryptoUtils.INSTANCE.decrypt(encryptedId,encryptionPassword);
            result.setId(id);
            result.setWorkItemId(cursor.getString(cursor.getColumnIndex(KEY_WORK_ITEM_DELETE_WORK_ITEM_ID)));
            String latestRecordDateTime = cursor.getString(cursor.getColumnIndex(KEY_WORK_ITEM_DELETE_LASTED_RECORD_DATE_TIME));
            result.setLatestRecordDateTime(Long.parseLong(latestRecordDateTime));
        }

        return result;
    }
    /**
     * Fetches rows by plain inspection id and decodes the first match. Returns null when no row
     * matches.
     */
    public final Inspection getInspectionById(String idInspections) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_INSPECTION,
                new String[]{KEY_ID, KEY_INSPECTION_ID, KEY_INSPECTION_JSON},
                KEY_INSPECTION_ID + "=?",
                new String[] { idInspections }, null, null, null, null);

        if (null != cursor) {
            cursor.moveToFirst();

            // moveToFirst on an empty cursor leaves no row to read, so the count check guards the
            // column read.
            if(cursor.getCount()>=1){
                String encryptedJson = cursor.getString(cursor.getColumnIndex(KEY_INSPECTION_JSON));
                String inspection_json = CryptoUtils.INSTANCE.decrypt(encryptedJson,encryptionPassword);

                Inspection inspections_items = VinApplication.Companion.getGson().fromJson(inspection_json, Inspection.class);
                return inspections_items;
            }
        }
        return null;
    }

    /**
     * Unlike the other single-item readers, a missing id yields a new, empty WorkItem instead of
     * null. If several rows share the id, the last row read wins.
     */
    public final WorkItem getWorkItemById(String idwork_items) {
        WorkItem resultWorkItem = new WorkItem();
        String selectQuery = "SELECT * FROM " + TABLE_WORK_ITEM + " WHERE " + KEY_WORK_ITEM_ID + " =?";
        SQLiteDatabase db =  this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{idwork_items});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String encryptedJson = cursor.getString(cursor.getColumnIndex(KEY_WORK_ITEM_JSON));
                String estimate_json = CryptoUtils.INSTANCE.decrypt(encryptedJson,encryptionPassword);
                resultWorkItem = VinApplication.Companion.getGson().fromJson(estimate_json, WorkItem.class);

            } while (cursor.moveToNext());
        }
        cursor.close();
        // Closes the helper's shared database. The next getReadableDatabase or getWritableDatabase
        // call reopens it.
        db.close();
        return resultWorkItem;
    }

    /**
     * Returns the newest work item by record time, or null on an empty table. LIMIT 1 means the
     * loop body runs only once.
     */
    public final WorkItem getLatestWorkItem() {
        String selectQuery = "SELECT * FROM " + TABLE_WORK_ITEM+ " ORDER BY " +  KEY_WORK_ITEM_LASTED_RECORD_DATE_TIME +" DESC LIMIT " + 1 +" ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        WorkItem resultWorkItem = null;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String encryptedJson = cursor.getString(cursor.getColumnIndex(KEY_WORK_ITEM_JSON));
                String estimate_json = CryptoUtils.INSTANCE.decrypt(encryptedJson,encryptionPassword);
                resultWorkItem = VinApplication.Companion.getGson().fromJson(estimate_json, WorkItem.class);
            } while (cursor.moveToNext());
        }
        return resultWorkItem;
    }

    /**
     * Pages work items by order time in ascending order, optionally narrowed by a LIKE on the
     * search column, then applies the status filters in memory to the fetched page.
     */
    public final ArrayList<WorkItem> getWorkItems(int page, int itemsPerPage, String keySearch, ArrayList<String> filters) {
        ArrayList<WorkItem> resultWorkItems = new ArrayList<>();
        // The offset counts whole, zero-based pages: page 2 with 20 items per page gives LIMIT 40,
        // 20, which returns rows 41 to 60.
        int offset = page * itemsPerPage;
        String selectQuery;
        String[] selectionArgs;
        if (keySearch == null || keySearch.isEmpty()) {
            selectQuery = "SELECT * FROM " + TABLE_WORK_ITEM + " ORDER BY " + KEY_WORK_ITEM_ORDER_TIMESTAMP + " ASC LIMIT " + offset + ", " + itemsPerPage;
            selectionArgs = null;
        } else {
            // The search term goes through the same stripAccents call as the stored keys, so both
            // sides are compared in the same form.
            String keySearchValue = CommonUtils.INSTANCE.stripAccents(keySearch);
            selectQuery = "SELECT * FROM " + TABLE_WORK_ITEM + " WHERE " + KEY_SEARCH + " LIKE ? ORDER BY " + KEY_WORK_ITEM_ORDER_TIMESTAMP + " ASC LIMIT " + offset + ", " + itemsPerPage;
            selectionArgs = new String[]{"%" + keySearchValue + "%"};
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        // Filter keys: "1" due within a week, "2" completed, "3" not completed, "4" overdue
        boolean dueSoon = false;
        boolean completed;
        boolean notCompleted;
        boolean overdue;
        // Selected filters combine as OR: an item joins the result if it satisfies any one of
        // them. A null list, or one holding none of the four keys, leaves every flag false, so
        // every fetched row is returned.
        if (filters != null) {
            dueSoon = filters.contains("1");
            completed = filters.contains("2");
            notCompleted = filters.contains("3");
            overdue = filters.contains("4");
        } else {
            completed = false;
            notCompleted = false;
            overdue = false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The due-soon window runs from now, inclusive, to seven days ahead, exclusive. With now
        // at 1,000,000,000,000 ms, the upper bound is 1,000,604,800,000 ms.
        long dueSoonLimit = TimeUnit.DAYS.toMillis(7L) + currentTimeMillis;
        // Prevents an item from being added twice when it satisfies more than one filter. For
        // example, an unfinished item due exactly now meets both due soon and overdue.
        BiConsumer<WorkItem, ArrayList<WorkItem>> addIfAbsent = (workItem, workItemList) -> {
            if (!containsSameWorkItem(workItem, workItemList)) {
                workItemList.add(workItem);
            }
        };
        // Filtering happens after LIMIT, so a page can hold fewer than itemsPerPage items even
        // when later pages still contain matches.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String encryptedJson = cursor.getString(cursor.getColumnIndex(KEY_WORK_ITEM_JSON));
                String workItemJson = CryptoUtils.INSTANCE.decrypt(encryptedJson, encryptionPassword);
                WorkItem workItem = VinApplication.Companion.getGson().fromJson(workItemJson, WorkItem.class);
                if (dueSoon) {
                    Long dueDate = workItem.getEndDateTimeStamp();
                    if (dueDate != null) {
                        long dueDateValue = dueDate;
                        if (currentTimeMillis <= dueDateValue && dueSoonLimit > dueDateValue) {
                            addIfAbsent.accept(workItem, resultWorkItems);
                        }
                    }
                }
                // An item counts as completed only when progress equals 100; any other value,
                // including one above 100, counts as not completed.
                if (completed && workItem.getProgress() == 100) {
                    addIfAbsent.accept(workItem, resultWorkItems);
                }
                if (notCompleted && workItem.getProgress() != 100) {
                    addIfAbsent.accept(workItem, resultWorkItems);
                }
                if (overdue) {
                    Long dueDate = workItem.getEndDateTimeStamp();
                    // Overdue needs a due time at or before now and progress other than 100. Items
                    // without a due time are never counted as overdue.
                    if (dueDate != null && dueDate <= currentTimeMillis && workItem.getProgress() != 100) {
                        addIfAbsent.accept(workItem, resultWorkItems);
                    }
                }
                if (!dueSoon && !completed && !notCompleted && !overdue) {
                    addIfAbsent.accept(workItem, resultWorkItems);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return resultWorkItems;
    }

    /**
     * Pages inspections by order time in descending order, using the same zero-based offset and
     * accent-stripped LIKE search as getWorkItems but with no status filters.
     */
    public final List<Inspection> getInspections(int page, int itemsPerPage, String keySearch) {
        ArrayList<Inspection> resultInspections = new ArrayList<>();
        int offset = page * itemsPerPage;
        String selectQuery;
        String[] selectionArgs;
        if (keySearch == null || keySearch.isEmpty()) {
            selectQuery = "SELECT * FROM " + TABLE_INSPECTION + " ORDER BY " + KEY_INSPECTION_ORDER_TIMESTAMP + " DESC LIMIT " + offset + ", " + itemsPerPage;
            selectionArgs = null;
        } else {
            String keySearchValue = CommonUtils.INSTANCE.stripAccents(keySearch);
            selectQuery = "SELECT * FROM " + TABLE_INSPECTION + " WHERE " + KEY_SEARCH + " LIKE ? ORDER BY " + KEY_INSPECTION_ORDER_TIMESTAMP + " DESC LIMIT " + offset + ", " + itemsPerPage;
            selectionArgs = new String[]{"%" + keySearchValue + "%"};
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String encryptedJson = cursor.getString(cursor.getColumnIndex(KEY_INSPECTION_JSON));
                String inspection_json = CryptoUtils.INSTANCE.decrypt(encryptedJson, encryptionPassword);
                Inspection inspection = VinApplication.Companion.getGson().fromJson(inspection_json, Inspection.class);
                resultInspections.add(inspection);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return resultInspections;
    }

    /**
     * Returns up to maxQueryItem contacts with id, name and email decrypted. The query has no
     * ORDER BY, so the order is whatever SQLite returns.
     */
    public final List<ContactItem> getInspectionContacts(int maxQueryItem, String keySearch) {
        ArrayList<ContactItem> resultContacts = new ArrayList<>();
        String selectQuery;
        String[] selectionArgs;
        if (keySearch == null || keySearch.isEmpty()) {
            selectQuery = "SELECT * FROM " + TABLE_INSPECTION_CONTACT + " LIMIT " + maxQueryItem + " ";
            selectionArgs = null;
        } else {
            String keySearchValue = CommonUtils.INSTANCE.stripAccents(keySearch);
            selectQuery = "SELECT * FROM " + TABLE_INSPECTION_CONTACT + "  WHERE " + KEY_SEARCH + " LIKE ? LIMIT " + maxQueryItem + " ";
            selectionArgs = new String[]{"%" + keySearchValue + "%"};
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ContactItem contactItem = new ContactItem();
                String encryptedId = cursor.getString(cursor.getColumnIndex(KEY_INSPECTION_CONTACT_ID));
                String encryptedName = cursor.getString(cursor.getColumnIndex(KEY_INSPECTION_CONTACT_NAME));
                String encryptedEmail = cursor.getString(cursor.getColumnIndex(KEY_INSPECTION_CONTACT_EMAIL));
                String id = CryptoUtils.INSTANCE.decrypt(encryptedId, encryptionPassword);
                String name = CryptoUtils.INSTANCE.decrypt(encryptedName, encryptionPassword);
                String email = CryptoUtils.INSTANCE.decrypt(encryptedEmail, encryptionPassword);
                contactItem.setId(id);
                contactItem.setName(name);
                contactItem.setEmail(email);
                resultContacts.add(contactItem);
            } while (cursor.moveToNext());
        }
        return resultContacts;
    }

    /**
     * Lists up to maxQueryItem groups that are not marked deleted, optionally narrowed by the
     * accent-stripped search. Ids and names are decrypted.
     */
    public final List<RecordSyncInfo> getInspectionGroups(int maxQueryItem, String keySearch) {
        List< RecordSyncInfo > resultInspectionGroupList = new ArrayList<>();
        String selectQuery = "";
        String[] selectionArgs = null;
        if (keySearch!=null && !keySearch.isEmpty()) {
            String keySearchValue = CommonUtils.INSTANCE.stripAccents(keySearch);
            selectQuery = "SELECT * FROM " + TABLE_INSPECTION_GROUPS + "  "+ "WHERE "+KEY_SEARCH+" LIKE ? AND "+KEY_INSPECTION_GROUPS_IS_DELETED +" = 0"+" LIMIT " + maxQueryItem +" ";
            selectionArgs = new String[]{"%" + keySearchValue + "%"};
        }else{
            selectQuery = "SELECT * FROM " + TABLE_INSPECTION_GROUPS+ " WHERE " +  KEY_INSPECTION_GROUPS_IS_DELETED +" = 0"+" LIMIT " + maxQueryItem +" ";
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                RecordSyncInfo ig = new RecordSyncInfo();
                String encryptedId =  cursor.getString(
                        cursor.getColumnIndex(KEY_INSPECTION_GROUPS_ID));
                String id= CryptoUtils.INSTANCE.decrypt(encryptedId,encryptionPassword);
                ig.setId(id);
                String encryptedName=cursor.getString(
                        cursor.getColumnIndex(KEY_INSPECTION_GROUPS_NAME));
                String name = CryptoUtils.INSTANCE.decrypt(encryptedName,encryptionPassword);
                ig.setName(name);
                String deletedGroup = cursor.getString(
                        cursor.getColumnIndex(KEY_INSPECTION_GROUPS_IS_DELETED));
                // Deleted is true only for the stored text '1'; any other non-null text gives
                // false, and a null column gives null.
                ig.setDeleted((deletedGroup != null) ? "1".equals(deletedGroup) : null);
                String latestRecordDateTime = cursor.getString(
                        cursor.getColumnIndex(KEY_INSPECTION_GROUPS_LASTED_RECORD_DATE_TIME));
                // Record time is stored as INTEGER and parsed back from its text form. The NOT
                // NULL column keeps Long.parseLong from receiving null.
                ig.setLatestRecordDateTime(Long.parseLong(latestRecordDateTime));
                resultInspectionGroupList.add(ig);
            } while (cursor.moveToNext());
        }
        return resultInspectionGroupList;
    }

    /**
     * Pages one work item's histories, highest progress first and newest first among equal
     * progress. The offset is pageHistories times itemsPerPageHistories, counted from page zero.
     */
    public final ArrayList<WorkItemHistory> getWorkItemHistories(String idWorkItem, int pageHistories, int itemsPerPageHistories) {

        ArrayList< WorkItemHistory > workItemHistoriesItems = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_WORK_ITEM_HISTORIES + " WHERE " + KEY_WORK_ITEM_HISTORIES_WORK_ITEM_ID + " = ?" +
                " ORDER BY " + KEY_WORK_ITEM_HISTORIES_PROGRESS+" DESC, "+
                KEY_WORK_ITEM_HISTORIES_LASTED_RECORD_DATE_TIME+" DESC LIMIT " +
                pageHistories * itemsPerPageHistories + ", " +
                itemsPerPageHistories;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{idWorkItem});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String encryptedJson = cursor.getString(cursor.getColumnIndex(KEY_WORK_ITEM_HISTORIES_JSON));
                String inspection_action_json = CryptoUtils.INSTANCE.decrypt(encryptedJson,encryptionPassword);
                WorkItemHistory workItemHistories = VinApplication.Companion.getGson().fromJson(inspection_action_json, WorkItemHistory.class);
                workItemHistoriesItems.add(workItemHistories);
            } while (cursor.moveToNext());

        }
        cursor.close();

        return workItemHistoriesItems;

    }

    /**
     * Groups action rows by inspection id and action time, so each group contributes one row. It
     * then keeps only the rows that share the inspection id of the first row carrying an id, so
     * the result holds the grouped actions of a single inspection, in cursor order.
     */
    public final ArrayList<Inspection> getGroupedInspections() {
        String selectQuery = "SELECT * FROM " + TABLE_INSPECTION_ACTION+ " GROUP BY " + KEY_INSPECTION_ID+ ", " + KEY_INSPECTION_ACTION_DATETIME+ " " ;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<Inspection> result = new ArrayList<>();
        String inspectionId = null;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Inspection inspectionAction = null;
                String encryptedJson = cursor.getString(cursor.getColumnIndex(KEY_INSPECTION_JSON));
                String inspection_action_json = CryptoUtils.INSTANCE.decrypt(encryptedJson,encryptionPassword);
                inspectionAction = VinApplication.Companion.getGson().fromJson(inspection_action_json, Inspection.class);
                if(inspectionAction != null){
                    // Rows with a null id that come before the first non-null id still pass,
                    // because Objects.equals(null, null) is true while inspectionId is unset.
                    if(inspectionId == null){
                        if(inspectionAction.getId() != null){
                            inspectionId = inspectionAction.getId();
                        }
                    }
                    if(Objects.equals(inspectionId,inspectionAction.getId())){
                        result.add(inspectionAction);
                    }
                }

            } while (cursor.moveToNext());
        }
        return result;
    }

    /**
     * Lists live issue items under one group, matched on the plain parent id. The search variant
     * binds the LIKE pattern first and the group id second, in the same order as the placeholders.
     */
    public final List< ChildRecordSyncInfo > getInspectionIssueItemsByGroup(String groupId, int maxQueryItem, String keySearch) {
        List< ChildRecordSyncInfo> result = new ArrayList<>();
        String selectQuery = "";
        String[] selectionArgs;
        if (keySearch!=null && !keySearch.isEmpty()) {
            String keySearchValue = CommonUtils.INSTANCE.stripAccents(keySearch);
            selectQuery = "SELECT * FROM " + TABLE_INSPECTION_ISSUE_ITEM + "  " + "WHERE " + KEY_SEARCH + " LIKE ?" + " AND " + KEY_INSPECTION_ISSUE_ITEM_PARENT_ID + " = ?" + " AND " + KEY_INSPECTION_GROUPS_IS_DELETED + " = 0" + " LIMIT " + maxQueryItem + " ";
            selectionArgs = new String[]{"%" + keySearchValue + "%", groupId};
        } else {
            selectQuery = "SELECT * FROM " + TABLE_INSPECTION_ISSUE_ITEM + " WHERE " + KEY_INSPECTION_ISSUE_ITEM_PARENT_ID + " = ?" + " AND " + KEY_INSPECTION_GROUPS_IS_DELETED + " = 0" + " LIMIT " + maxQueryItem + " ";
            selectionArgs = new String[]{groupId};
        }
        // Logs the built SQL with its placeholders, not the bound values.
        Logger.debug(TAG, "getAllInspectionIssueItemByGroup parentId: " + groupId + " -> selectQuery: " + selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ChildRecordSyncInfo ii = new ChildRecordSyncInfo();
                String encryptedId = cursor.getString(
                        cursor.getColumnIndex(KEY_INSPECTION_ISSUE_ITEM_ID));
                String id = CryptoUtils.INSTANCE.decrypt(encryptedId, encryptionPassword);
                ii.setId(id);
                String encryptedName = cursor.getString(
                        cursor.getColumnIndex(KEY_INSPECTION_ISSUE_ITEM_NAME));
                String name = CryptoUtils.INSTANCE.decrypt(encryptedName, encryptionPassword);
                ii.setName(name);
                ii.setParentId(cursor.getString(cursor.getColumnIndex(KEY_INSPECTION_ISSUE_ITEM_PARENT_ID)));
                String deletedIssueItem = cursor.getString(cursor.getColumnIndex(KEY_INSPECTION_GROUPS_IS_DELETED));
                ii.setDeleted((deletedIssueItem != null) ? "1".equals(deletedIssueItem) : null);
                String latestRecordDateTime = cursor.getString(
                        cursor.getColumnIndex(KEY_INSPECTION_ISSUE_ITEM_LASTED_RECORD_DATE_TIME));
                ii.setLatestRecordDateTime(Long.parseLong(latestRecordDateTime));
                result.add(ii);
            } while (cursor.moveToNext());
        }
        return result;

    }

    /**
     * Root issue items are those with a null parent id. Apart from that, the deleted filter, limit
     * and decoding match getInspectionIssueItemsByGroup.
     */
    public final List< ChildRecordSyncInfo> getRootInspectionIssueItems(int maxQueryItem, String keySearch) {
        List< ChildRecordSyncInfo> resultIssue = new ArrayList<>();
        String selectQuery = "";
        String[] selectionArgs = null;
        if (keySearch!=null && !keySearch.isEmpty()) {
            String keySearchValue = CommonUtils.INSTANCE.stripAccents(keySearch);
            selectQuery = "SELECT * FROM " + TABLE_INSPECTION_ISSUE_ITEM + "  "+ "WHERE "+KEY_SEARCH+" LIKE ?"+" AND "+KEY_INSPECTION_ISSUE_ITEM_PARENT_ID +" IS NULL "+" AND "+KEY_INSPECTION_GROUPS_IS_DELETED +" = 0"+" LIMIT " + maxQueryItem +" ";
            selectionArgs = new String[]{"%" + keySearchValue + "%"};
        }else{
            selectQuery = "SELECT * FROM " + TABLE_INSPECTION_ISSUE_ITEM+ " WHERE " +  KEY_INSPECTION_ISSUE_ITEM_PARENT_ID +" IS NULL "+" AND "+KEY_INSPECTION_GROUPS_IS_DELETED +" = 0"+" LIMIT " + maxQueryItem +" ";
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ChildRecordSyncInfo ii = new ChildRecordSyncInfo();
                String encryptedId =  cursor.getString(
                        cursor.getColumnIndex(KEY_INSPECTION_ISSUE_ITEM_ID));
                String id= CryptoUtils.INSTANCE.decrypt(encryptedId,encryptionPassword);
                ii.setId(id);
                String encryptedName=cursor.getString(
                        cursor.getColumnIndex(KEY_INSPECTION_ISSUE_ITEM_NAME));
                String name = CryptoUtils.INSTANCE.decrypt(encryptedName,encryptionPassword);
                ii.setName(name);
                ii.setParentId( cursor.getString(
                        cursor.getColumnIndex(KEY_INSPECTION_ISSUE_ITEM_PARENT_ID)));
                String deletedIssueItem= cursor.getString(
                        cursor.getColumnIndex(KEY_INSPECTION_GROUPS_IS_DELETED));
                ii.setDeleted((deletedIssueItem != null) ? "1".equals(deletedIssueItem) : null);
                String latestRecordDateTime = cursor.getString(
                        cursor.getColumnIndex(KEY_INSPECTION_ISSUE_ITEM_LASTED_RECORD_DATE_TIME));
                ii.setLatestRecordDateTime(Long.parseLong(latestRecordDateTime));
                resultIssue.add(ii);
            } while (cursor.moveToNext());
        }
        return resultIssue;
    }
    /**
     * Returns the group with the greatest record time, deleted or not, or null on an empty table.
     */
    public final RecordSyncInfo getLatestInspectionGroup() {
        String selectQuery = "SELECT * FROM " + TABLE_INSPECTION_GROUPS+ " ORDER BY " +  KEY_INSPECTION_GROUPS_LASTED_RECORD_DATE_TIME +" DESC LIMIT " + 1 +" ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        RecordSyncInfo result = null;
        if (cursor != null && cursor.moveToFirst()) {
            result = new RecordSyncInfo();
            String encryptedId =  cursor.getString(
                    cursor.getColumnIndex(KEY_INSPECTION_GROUPS_ID));
            String id= CryptoUtils.INSTANCE.decrypt(encryptedId,encryptionPassword);
                    result.setId(id);
            String encryptedName=cursor.getString(
                    cursor.getColumnIndex(KEY_INSPECTION_GROUPS_NAME));
            String name = CryptoUtils.INSTANCE.decrypt(encryptedName,encryptionPassword);
                    result.setName(name);
            String deletedGroup = cursor.getString(
                    cursor.getColumnIndex(KEY_INSPECTION_GROUPS_IS_DELETED));
            result.setDeleted((deletedGroup != null) ? "1".equals(deletedGroup) : null);
            String latestRecordDateTime = cursor.getString(
                    cursor.getColumnIndex(KEY_INSPECTION_GROUPS_LASTED_RECORD_DATE_TIME));
            result.setLatestRecordDateTime(Long.parseLong(latestRecordDateTime));
        }

        return result;
    }
    /**
     * Returns the issue item with the greatest record time across all groups and root items. LIMIT
     * 1 makes the loop body run once.
     */
    public final ChildRecordSyncInfo getLatestInspectionIssueItem() {
        String selectQuery = "SELECT * FROM " + TABLE_INSPECTION_ISSUE_ITEM+ " ORDER BY " +  KEY_INSPECTION_ISSUE_ITEM_LASTED_RECORD_DATE_TIME +" DESC LIMIT " + 1 +" ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        ChildRecordSyncInfo result = null;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                result = new ChildRecordSyncInfo();
                String encryptedId =  cursor.getString(
                        cursor.getColumnIndex(KEY_INSPECTION_ISSUE_ITEM_ID));
                String id= CryptoUtils.INSTANCE.decrypt(encryptedId,encryptionPassword);
                result.setId(id);
                String encryptedName=cursor.getString(
                        cursor.getColumnIndex(KEY_INSPECTION_ISSUE_ITEM_NAME));
                String name = CryptoUtils.INSTANCE.decrypt(encryptedName,encryptionPassword);
                result.setName(name);
                result.setParentId( cursor.getString(
                        cursor.getColumnIndex(KEY_INSPECTION_ISSUE_ITEM_PARENT_ID)));
                String deletedIssueItem= cursor.getString(
                        cursor.getColumnIndex(KEY_INSPECTION_GROUPS_IS_DELETED));
                result.setDeleted((deletedIssueItem != null) ? "1".equals(deletedIssueItem) : null);
                String latestRecordDateTime = cursor.getString(
                        cursor.getColumnIndex(KEY_INSPECTION_ISSUE_ITEM_LASTED_RECORD_DATE_TIME));
                result.setLatestRecordDateTime(Long.parseLong(latestRecordDateTime));
            } while (cursor.moveToNext());
        }
        return result;
    }
    /**
     * Returns the newest inspection by record time. This can differ from the first row of
     * getInspections, which orders by order time.
     */
    public final Inspection getLatestInspection() {
        String selectQuery = "SELECT * FROM " + TABLE_INSPECTION+ " ORDER BY " +  KEY_INSPECTION_LASTED_RECORD_DATE_TIME +" DESC LIMIT " + 1 +" ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Inspection resultInspection = null;
        if (cursor != null && cursor.moveToFirst()) {
            String encryptedJson =cursor.getString(cursor.getColumnIndex(KEY_INSPECTION_JSON));
            String inspection_json = CryptoUtils.INSTANCE.decrypt(encryptedJson,encryptionPassword);
            resultInspection = VinApplication.Companion.getGson().fromJson(inspection_json, Inspection.class);
        }
        return resultInspection;
    }
    /**
     * Returns the newest history across all work items by record time, whether flagged local or
     * not.
     */
    public final WorkItemHistory getLatestWorkItemHistory() {
        String selectQuery = "SELECT * FROM " + TABLE_WORK_ITEM_HISTORIES+ " ORDER BY " +  KEY_WORK_ITEM_HISTORIES_LASTED_RECORD_DATE_TIME +" DESC LIMIT " + 1 +" ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        WorkItemHistory result = null;
        if (cursor != null && cursor.moveToFirst()) {
            String encryptedJson = cursor.getString(cursor.getColumnIndex(KEY_WORK_ITEM_HISTORIES_JSON));
            String estimate_json = CryptoUtils.INSTANCE.decrypt(encryptedJson,encryptionPassword);
            result = VinApplication.Companion.getGson().fromJson(estimate_json, WorkItemHistory.class);
        }
        return result;
    }
    /**
     * Returns the oldest history flagged local, by record time in ascending order, or null when no
     * history is flagged.
     */
    public final WorkItemHistory getOldestLocalWorkItemHistory() {
        String selectQuery = "SELECT * FROM " + TABLE_WORK_ITEM_HISTORIES+ " WHERE " + KEY_WORK_ITEM_HISTORIES_IS_LOCAL+ " =1 "+" ORDER BY " +  KEY_WORK_ITEM_HISTORIES_LASTED_RECORD_DATE_TIME +" ASC LIMIT " + 1 +" ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        WorkItemHistory result = null;
        if (cursor != null && cursor.moveToFirst()) {
            String encryptedJson = cursor.getString(cursor.getColumnIndex(KEY_WORK_ITEM_HISTORIES_JSON));
            String estimate_json = CryptoUtils.INSTANCE.decrypt(encryptedJson,encryptionPassword);
            result = VinApplication.Companion.getGson().fromJson(estimate_json, WorkItemHistory.class);
        }
        return result;
    }

    /**
     * Returns every handover row with id and user id as stored and JSON decrypted. Rows whose
     * decrypted JSON is null or whose key columns are null are skipped.
     */
    public final ArrayList<SaveHandoverItem> getAllHandoverItems() {
        ArrayList<SaveHandoverItem> resultList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_HANDOVER_DETAIL+ " ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String encryptedIdValue = cursor.getString(cursor.getColumnIndex(KEY_HANDOVER_DETAIL_ID));
                String encryptedUserId = cursor.getString(cursor.getColumnIndex(KEY_HANDOVER_DETAIL_USER_ID));
                String encryptedJsonValue = cursor.getString(cursor.getColumnIndex(KEY_HANDOVER_DETAIL_JSON));
                String jsonValue = CryptoUtils.INSTANCE.decrypt(encryptedJsonValue, encryptionPassword);
                if (encryptedIdValue != null && jsonValue != null && encryptedUserId != null) {
                    resultList.add(new SaveHandoverItem(encryptedIdValue, encryptedUserId, jsonValue));
                }
            } while (cursor.moveToNext());
        }
        Logger.debug("dbtrace", "getAllHandoverItem: " + resultList);
        return resultList;
    }

    /**
     * Returns the rows for one pair of id and user id. addHandoverItem updates an existing pair
     * instead of adding one, so rows written through it give at most one match.
     */
    public final ArrayList<SaveHandoverItem> getHandoverItems(String id, String userId) {
        ArrayList<SaveHandoverItem> resultList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_HANDOVER_DETAIL + " WHERE " + KEY_HANDOVER_DETAIL_ID + " = ? AND " + KEY_HANDOVER_DETAIL_USER_ID + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id, userId});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String encryptedIdValue = cursor.getString(cursor.getColumnIndex(KEY_HANDOVER_DETAIL_ID));
                String encryptedUserId = cursor.getString(cursor.getColumnIndex(KEY_HANDOVER_DETAIL_USER_ID));
                String encryptedJsonValue = cursor.getString(cursor.getColumnIndex(KEY_HANDOVER_DETAIL_JSON));
                String jsonValue = CryptoUtils.INSTANCE.decrypt(encryptedJsonValue, encryptionPassword);
                if (encryptedIdValue != null && jsonValue != null) {
                    resultList.add(new SaveHandoverItem(encryptedIdValue, encryptedUserId, jsonValue));
                }
            } while (cursor.moveToNext());
        }
        Logger.debug("dbtrace", "getAllHandoverItem: " + resultList);
        return resultList;
    }

    /**
     * Counts by running a full SELECT and reading the cursor's row count.
     */
    public final int countInspections() {
        int countInspections = 0;
        String countQuery = "SELECT  * FROM " + TABLE_INSPECTION;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        if (cursor != null && !cursor.isClosed()) {
            countInspections = cursor.getCount();
        }
        cursor.close();

        return countInspections;
    }
    public final int countWorkItems() {
        int countWorkItems = 0;
        String countQuery = "SELECT  * FROM " + TABLE_WORK_ITEM;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        if (cursor != null && !cursor.isClosed()) {
            countWorkItems = cursor.getCount();
        }
        cursor.close();

        return countWorkItems;
    }

    /**
     * A null work item id counts the histories of all work items; otherwise only histories whose
     * owning work item id matches are counted.
     */
    public final int countWorkItemHistories(String idWorkItem) {
        int countWorkItemHistories = 0;
        String selectQuery = idWorkItem ==null ? "SELECT * FROM " + TABLE_WORK_ITEM_HISTORIES +" " : "SELECT * FROM " + TABLE_WORK_ITEM_HISTORIES + " WHERE " + KEY_WORK_ITEM_HISTORIES_WORK_ITEM_ID + " = ?";
        String[] selectionArgs = idWorkItem == null ? null : new String[]{idWorkItem};
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        if (cursor != null && !cursor.isClosed()) {
            countWorkItemHistories = cursor.getCount();
        }
        cursor.close();

        return countWorkItemHistories;
    }
    /**
     * Ceiling division over the inspection count: 45 inspections at 20 per page give 2 full pages
     * plus a remainder of 5, so the result is 3. An itemsPerPage of 0 throws ArithmeticException.
     */
    public final int getPageCount(int itemsPerPage) {
        int variableCoutTotalItems = countInspections();
        int variableCountOfRemainder = variableCoutTotalItems % itemsPerPage;
        int variableCountOfCategory = variableCoutTotalItems / itemsPerPage;
        return variableCountOfRemainder==0 ? variableCountOfCategory : variableCountOfCategory + 1;
    }

    /**
     * Creates all nine tables on first open. The schema has no foreign keys, so the order of
     * creation does not matter. Columns holding encrypted text are TEXT, and the record-time and
     * order-time columns that readers sort on are INTEGER NOT NULL.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_INSPECTION_TABLE = "CREATE TABLE " + TABLE_INSPECTION + "("
                + KEY_ID + " INTEGER PRIMARY KEY," +  KEY_INSPECTION_ID + " TEXT"+ ", " + KEY_INSPECTION_ORDER_TIMESTAMP + " INTEGER NOT NULL, "
                        + KEY_INSPECTION_LASTED_RECORD_DATE_TIME + " INTEGER NOT NULL, "
                        + KEY_INSPECTION_JSON + " TEXT NOT NULL, "
                        + KEY_SEARCH + " TEXT "+")";
        // The action time here is TEXT, unlike the INTEGER time columns elsewhere, and
        // getGroupedInspections uses it as a grouping key.
        String CREATE_INSPECTION_ACTION_TABLE = "CREATE TABLE " + TABLE_INSPECTION_ACTION + "("
                + KEY_ID + " INTEGER PRIMARY KEY," +  KEY_INSPECTION_ID + " TEXT"+", " + KEY_INSPECTION_ACTION_ACTION + " TEXT NOT NULL, "
                + KEY_INSPECTION_ACTION_DATETIME + " TEXT NOT NULL, "
                + KEY_INSPECTION_JSON + " TEXT NOT NULL "+")";

        String CREATE_INSPECTION_ISSUE_ITEM = "CREATE TABLE " + TABLE_INSPECTION_ISSUE_ITEM + "("
                + KEY_ID + " INTEGER PRIMARY KEY," +  KEY_INSPECTION_ISSUE_ITEM_ID + " TEXT NOT NULL"+", "+KEY_INSPECTION_ISSUE_ITEM_NAME + " TEXT NOT NULL, "
                + KEY_INSPECTION_ISSUE_ITEM_PARENT_ID + " TEXT, "
                + KEY_INSPECTION_GROUPS_IS_DELETED + " TEXT NOT NULL, "
                + KEY_INSPECTION_ISSUE_ITEM_LASTED_RECORD_DATE_TIME + " INTEGER NOT NULL, "
                + KEY_SEARCH + " TEXT "+")";

        String CREATE_INSPECTION_GROUPS_TABLE = "CREATE TABLE " + TABLE_INSPECTION_GROUPS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," +  KEY_INSPECTION_GROUPS_ID + " TEXT NOT NULL"+", "+KEY_INSPECTION_GROUPS_NAME + " TEXT NOT NULL, "
                + KEY_INSPECTION_GROUPS_IS_DELETED + " TEXT NOT NULL, "
                + KEY_INSPECTION_GROUPS_LASTED_RECORD_DATE_TIME + " INTEGER NOT NULL, "
                + KEY_SEARCH + " TEXT "+")";

        String CREATE_INSPECTION_CONTACT_TABLE= "CREATE TABLE " + TABLE_INSPECTION_CONTACT + "("
                + KEY_ID + " INTEGER PRIMARY KEY," +  KEY_INSPECTION_CONTACT_ID + " TEXT NOT NULL"+", "+KEY_INSPECTION_CONTACT_NAME + " TEXT NOT NULL, "
                + KEY_INSPECTION_CONTACT_EMAIL + " TEXT NOT NULL, "
                + KEY_SEARCH + " TEXT "+")";

        String CREATE_WORK_ITEM_TABLE = "CREATE TABLE " + TABLE_WORK_ITEM + "("
                + KEY_ID + " INTEGER PRIMARY KEY," +  KEY_WORK_ITEM_ID + " TEXT NOT NULL"+", "+KEY_WORK_ITEM_ORDER_TIMESTAMP+ " INTEGER NOT NULL, "+
                KEY_WORK_ITEM_LASTED_RECORD_DATE_TIME + " INTEGER NOT NULL, "
                + KEY_WORK_ITEM_JSON + " TEXT, "
                + KEY_SEARCH + " TEXT "+")";

        // Both id columns in this table are nullable; only the record time is required.
        String CREATE_WORK_ITEM_DELETE_TABLE = "CREATE TABLE " + TABLE_WORK_ITEM_DELETE + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_WORK_ITEM_DELETE_ID + " TEXT"+", "+KEY_WORK_ITEM_DELETE_WORK_ITEM_ID + " TEXT"+", "+
                KEY_WORK_ITEM_DELETE_LASTED_RECORD_DATE_TIME + " INTEGER NOT NULL "+")";

        // The local flag column is TEXT, and getOldestLocalWorkItemHistory selects rows whose
        // value equals 1.
        String CREATE_WORK_ITEM_HISTORIES_TABLE = "CREATE TABLE " + TABLE_WORK_ITEM_HISTORIES + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_WORK_ITEM_HISTORIES_ID + " TEXT NOT NULL, " +
                KEY_WORK_ITEM_HISTORIES_IS_LOCAL + " TEXT, "+
                KEY_WORK_ITEM_HISTORIES_PROGRESS + " INTEGER, "+
                KEY_WORK_ITEM_HISTORIES_WORK_ITEM_ID + " TEXT NOT NULL, "+
                KEY_WORK_ITEM_HISTORIES_LASTED_RECORD_DATE_TIME + " INTEGER NOT NULL, "+
                KEY_WORK_ITEM_HISTORIES_JSON + " TEXT NOT NULL "+")";

        // Handover rows are keyed by the pair of user id and item id, and the JSON column may be
        // null.
        String CREATE_HANDOVER_DETAIL_TABLE = "CREATE TABLE " + TABLE_HANDOVER_DETAIL + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_HANDOVER_DETAIL_USER_ID + " TEXT NOT NULL, " +
                KEY_HANDOVER_DETAIL_ID + " TEXT NOT NULL, " +
                KEY_HANDOVER_DETAIL_JSON + " TEXT "+")";
       db.execSQL(CREATE_INSPECTION_ISSUE_ITEM);
       db.execSQL(CREATE_INSPECTION_ACTION_TABLE);
       db.execSQL(CREATE_INSPECTION_CONTACT_TABLE);
       db.execSQL(CREATE_INSPECTION_GROUPS_TABLE);
       db.execSQL(CREATE_INSPECTION_TABLE);
       db.execSQL(CREATE_WORK_ITEM_TABLE);
       db.execSQL(CREATE_WORK_ITEM_DELETE_TABLE);
       db.execSQL(CREATE_WORK_ITEM_HISTORIES_TABLE);
       db.execSQL(CREATE_HANDOVER_DETAIL_TABLE);
    }

    /**
     * Any version increase drops every table and rebuilds the schema through onCreate, so all
     * local rows, including histories flagged local, are lost rather than migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INSPECTION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INSPECTION_ACTION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INSPECTION_ISSUE_ITEM);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INSPECTION_GROUPS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INSPECTION_CONTACT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORK_ITEM);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORK_ITEM_DELETE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORK_ITEM_HISTORIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HANDOVER_DETAIL);

        // Create tables again
        this.onCreate(db);
    }
}
