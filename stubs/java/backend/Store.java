// Stand-in for the app's REST backend (app/api/SiteApi.java): all of its data, in memory.
package backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The backend's data. Handlers run one at a time (SiteBackend serializes them), so plain
 * collections are enough. {@link SeedData#create()} fills a new one; reset() swaps in a fresh one.
 */
public final class Store {
    /** Lifetime of an access token, in seconds. */
    public static final int TOKEN_LIFETIME_SECONDS = 24 * 60 * 60;

    private static final SecureRandom RANDOM = new SecureRandom();

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final Map<String, Project> projects = new LinkedHashMap<>();
    public final Map<String, Construction> constructions = new LinkedHashMap<>();
    public final Map<String, Contract> contracts = new LinkedHashMap<>();
    public final List<Language> languages = new ArrayList<>();
    /** Notifications sent to the users (HomeEndpoints counts the unread ones). */
    public final List<NotificationLog> notificationLogs = new ArrayList<>();
    /** Inspections by id and their drop-down lists (InspectionEndpoints). */
    public final Map<String, Inspection> inspections = new LinkedHashMap<>();
    public final List<Option> inspectionContacts = new ArrayList<>();
    public final List<Option> inspectionGroups = new ArrayList<>();
    public final List<Option> issueItems = new ArrayList<>();
    /** Vendor names by vendor id. */
    public final Map<String, String> vendors = new LinkedHashMap<>();
    /** Uploaded files (photos) by id. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The chat (Applozic) application key, sent encrypted to each logged-in device. */
    public String chatApplicationKey;
    /** Ids of the users who asked for a password reset, in order. */
    public final List<String> passwordResets = new ArrayList<>();
    /** Process manager (ProcessEndpoints): approved files, coordination schedules, phases. */
    final List<ProcessEndpoints.ApprovedFile> approvedFiles = new ArrayList<>();
    final List<ProcessEndpoints.Schedule> schedules = new ArrayList<>();
    final List<ProcessEndpoints.Phase> phases = new ArrayList<>();
    /** Look up (LookupEndpoints): contracts' documents and legal records, construction guidelines. */
    final List<ProcessEndpoints.ApprovedFile> contractRecords = new ArrayList<>();
    final List<LookupEndpoints.LegalRecord> legalRecords = new ArrayList<>();
    final List<LookupEndpoints.Guideline> guidelines = new ArrayList<>();
    /** Work diaries by id (DiaryEndpoints); the names their entries refer to (parentId: the kind). */
    final Map<String, DiaryEndpoints.Diary> diaries = new LinkedHashMap<>();
    public final List<Option> diaryOptions = new ArrayList<>();

    /** The ids of the work diaries, oldest first (DiaryEditEndpoints adds to the end). */
    public java.util.List<String> diaryIds() {
        return new ArrayList<>(diaries.keySet());
    }

    /** A work diary in the JSON shape the app reads (DiaryRecord), or null when there is none. */
    public String diaryJson(String id) {
        DiaryEndpoints.Diary diary = diaries.get(id);
        return diary == null ? null : Json.GSON.toJson(diary);
    }
    /** Handover requests of the projects by id (HandoverEndpoints). */
    final Map<String, HandoverEndpoints.HandoverRequest> handoverRequests = new LinkedHashMap<>();

    /** A handover request in the JSON shape the app reads (MaterialChoiceRequest), or null. */
    public String handoverJson(String id) {
        HandoverEndpoints.HandoverRequest request = handoverRequests.get(id);
        return request == null ? null : Json.GSON.toJson(request);
    }

    /** Changes a handover request's status, as the site manager does (e.g. "6" cancels it). */
    public void setHandoverStatus(String id, String status) {
        handoverRequests.get(id).setStatus(status);
    }
    /** Work items of the contracts by id, with their histories, and the ones removed (WorkItemEndpoints). */
    final Map<String, WorkItemEndpoints.WorkItem> workItems = new LinkedHashMap<>();
    final List<WorkItemEndpoints.Deleted> deletedWorkItems = new ArrayList<>();

    /** A work item in the JSON shape the app reads (WorkItem), or null when there is none. */
    public String workItemJson(String id) {
        WorkItemEndpoints.WorkItem item = workItems.get(id);
        return item == null ? null : Json.GSON.toJson(item);
    }

    /** How many histories a work item has. */
    public int workItemHistoryCount(String id) {
        return workItems.get(id).histories.size();
    }
    /** The lowest app version the backend still serves (dotted, compared numerically). */
    public String minimumVersion;

    public String newId() {
        return UUID.randomUUID().toString();
    }

    public User userByLogin(String loginId) {
        if (loginId == null) {
            return null;
        }
        for (User user : users.values()) {
            if (user.username.equalsIgnoreCase(loginId.trim())) {
                return user;
            }
        }
        return null;
    }

    /** Starts a session for the user: new access and refresh tokens. */
    public Session openSession(User user) {
        Session session = new Session();
        session.userId = user.id;
        session.accessToken = randomToken();
        session.refreshToken = randomToken();
        session.tokenLifeTime = TOKEN_LIFETIME_SECONDS;
        session.expiresAtMillis = System.currentTimeMillis() + TOKEN_LIFETIME_SECONDS * 1000L;
        // Seven fraction digits, the shape the app parses (DateUtils.parseIsoToMillis).
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.0000000Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        session.expires = format.format(new Date(session.expiresAtMillis));
        sessions.put(session.accessToken, session);
        return session;
    }

    /** The session of a bearer token; null when the token is unknown or has expired. */
    public Session sessionOf(String accessToken) {
        if (accessToken == null) {
            return null;
        }
        Session session = sessions.get(accessToken);
        if (session != null && session.expiresAtMillis < System.currentTimeMillis()) {
            sessions.remove(accessToken);
            return null;
        }
        return session;
    }

    public void closeSession(String accessToken) {
        sessions.remove(accessToken);
    }

    private static String randomToken() {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        }
        return text.toString();
    }
}
