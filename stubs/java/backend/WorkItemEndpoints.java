// Stand-in for the app's REST backend (app/api/SiteApi.java): the work items of a contract (list, detail, progress with checklists and photos, histories, work timer) and their offline sync.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SiteApi.getContractWorkItems (and getSyncedWorkItems, the same path with isSync=1), getWorkItem,
 * updateWorkItem, getWorkItemHistories, getWorkItemHistory, startWork, stopWork, and the sync of
 * deleted work items, of histories and of progress saved offline (syncUpdateWorkItem). Fields
 * carry the JSON names of the app's WorkItem, ChecklistZone, WorkItemChecklist, ChecklistDetail,
 * WorkItemHistory, TimeLog and WorkItemSyncInfo. A detail is OK in state 2.
 */
final class WorkItemEndpoints {
    /** The error code the app answers by asking to stop the other running work (isForceStart). */
    static final int OTHER_WORK_RUNNING = 15019;
    private static final Pattern DETAIL = Pattern.compile("workItemChecklists\\[\\d+]\\.checklists\\[\\d+]\\.checklistDetails\\[\\d+]\\.(\\w+)");

    static final class Detail {
        String checklistDetailId;
        String checklistDetailName;
        List<String> noteTemplate;
        String note;
        int state;

        Detail(String id, String name, int state) {
            this.checklistDetailId = id;
            this.checklistDetailName = name;
            this.state = state;
        }
    }

    static final class Checklist {
        String checklistId;
        String checklistName;
        String checklistCode;
        int type;
        List<Detail> checklistDetails;

        Checklist(String id, String name, int type, Detail... details) {
            this.checklistId = id;
            this.checklistName = name;
            this.checklistCode = id.toUpperCase(Locale.ROOT);
            this.type = type;
            this.checklistDetails = new ArrayList<>(Arrays.asList(details));
        }
    }

    static final class Zone {
        String zone;
        List<Checklist> checklists;

        Zone(String zone, Checklist... checklists) {
            this.zone = zone;
            this.checklists = new ArrayList<>(Arrays.asList(checklists));
        }
    }

    static final class Image {
        String id;
        String url;
    }

    static final class History {
        String id;
        String workItemId;
        int progress;
        String notes;
        String createdDate;
        List<Image> images = new ArrayList<>();
        int totalImages;
        Double latitude;
        Double longitude;
        Integer timeZoneOffset;
        Long latestRecordDateTime;
        /** What workitems/history/{id} answers: the amount saved and the checklists as saved. */
        transient Double quantity;
        transient String checklists;
    }

    static final class WorkItem {
        transient String contractId;
        /** The user whose work runs now (lastStartTime set), and the histories, newest first. */
        transient String runningUserId;
        transient List<History> histories = new ArrayList<>();
        String id;
        String name;
        Double quantity;
        String uom;
        int progress;
        String startDate;
        String endDate;
        Long endDateTimeStamp;
        String createdDate;
        Long orderTimeStamp;
        Long totalTime = 0L;
        String lastStartTime;
        String vendorId;
        String vendorName;
        Long latestRecordDateTime;
        List<String> treeFlow;
        List<Zone> workItemChecklists;
        Boolean isExpired;
        Integer days;

        /** A work item from start to end (days from today), at that progress. */
        WorkItem(String contractId, String id, String name, String uom, int startDays, int endDays, int progress,
                List<String> treeFlow, Zone... zones) {
            long now = System.currentTimeMillis();
            long start = now + TimeUnit.DAYS.toMillis(startDays);
            this.contractId = contractId;
            this.id = id;
            this.name = name;
            this.uom = uom;
            this.quantity = 100.0;
            this.progress = progress;
            this.startDate = date(start, false);
            this.endDateTimeStamp = now + TimeUnit.DAYS.toMillis(endDays);
            this.endDate = date(endDateTimeStamp, false);
            this.createdDate = startDate;
            this.orderTimeStamp = start;
            this.days = endDays - startDays + 1;
            this.treeFlow = treeFlow;
            this.workItemChecklists = new ArrayList<>(Arrays.asList(zones));
            this.isExpired = endDateTimeStamp < now && progress < 100;
        }

        List<Detail> details() {
            List<Detail> all = new ArrayList<>();
            for (Zone zone : workItemChecklists) {
                for (Checklist checklist : zone.checklists) {
                    all.addAll(checklist.checklistDetails);
                }
            }
            return all;
        }
    }

    /** The body of start-work (ForceStartRequest). */
    static final class ForceStart {
        Boolean isForceStart;
    }

    /** A work item removed from a contract, as WorkItemSyncInfo. */
    static final class Deleted {
        transient String contractId;
        String id;
        String workItemId;
        Long latestRecordDateTime;
    }

    private final SiteBackend backend;

    WorkItemEndpoints(SiteBackend backend) {
        this.backend = backend;
    }

    void register(Router router) {
        router.get("contracts/{contractId}/work-items/", Router.Access.LOGIN, this::list);
        router.get("workitems/{id}", Router.Access.LOGIN, r -> Reply.ok(item(r.param("id"))));
        router.put("workItems/{id}/", Router.Access.LOGIN, r -> save(r, "Notes"));
        router.get("workitems/{id}/histories/", Router.Access.LOGIN, r -> Reply.page(item(r.param("id")).histories, r));
        router.get("workitems/history/{id}", Router.Access.LOGIN, this::historyDetail);
        router.post("workitems/{id}/start-work", Router.Access.LOGIN, this::start);
        router.post("workitems/{id}/stop-work", Router.Access.LOGIN, this::stop);
        router.get("contracts/{contractId}/sync-deleted-work-items/", Router.Access.LOGIN, this::deleted);
        router.get("contracts/{contractId}/sync-work-item-histories/", Router.Access.LOGIN, this::syncHistories);
        router.put("workItems/{id}/sync-update-work-item/", Router.Access.LOGIN, r -> save(r, "notes"));
    }

    /**
     * With isSync=1 the items changed after latestRecordDateTime, oldest first (the pull). Else a
     * page of the items whose name holds searchTerm, of the entityIds when given, and of any
     * SearchTypes given: "1" due within a week, "2" completed, "3" not completed, "4" overdue.
     */
    private Reply list(Request request) throws ApiException {
        String contractId = request.param("contractId");
        Long after = request.queryLong("latestRecordDateTime");
        boolean sync = Integer.valueOf(1).equals(request.queryInt("isSync"));
        String term = request.query("searchTerm") == null ? "" : request.query("searchTerm").trim().toLowerCase(Locale.ROOT);
        List<String> ids = request.queries("entityIds");
        List<String> types = request.queries("SearchTypes");
        long now = System.currentTimeMillis();
        List<WorkItem> found = new ArrayList<>();
        for (WorkItem w : backend.store().workItems.values()) {
            boolean done = w.progress == 100;
            boolean typed = types.isEmpty()
                    || types.contains("1") && w.endDateTimeStamp >= now && w.endDateTimeStamp < now + TimeUnit.DAYS.toMillis(7)
                    || types.contains("2") && done || types.contains("3") && !done
                    || types.contains("4") && w.endDateTimeStamp <= now && !done;
            if (w.contractId.equals(contractId) && (sync ? after == null || w.latestRecordDateTime > after
                    : w.name.toLowerCase(Locale.ROOT).contains(term) && (ids.isEmpty() || ids.contains(w.id)) && typed)) {
                found.add(w);
            }
        }
        if (sync) {
            found.sort(Comparator.comparing(w -> w.latestRecordDateTime));
            return Reply.page(found, 1, request.queryInt("pageSize"));
        }
        found.sort(Comparator.comparing(w -> w.orderTimeStamp));
        return Reply.page(found, request);
    }

    /**
     * Saves progress: the states and notes of the details sent, the photos ("images"); adds a
     * history. Progress below the item's is refused, and so is 100 while a detail is not OK.
     */
    private Reply save(Request request, String notesField) throws ApiException {
        WorkItem item = item(request.param("id"));
        Multipart form = request.multipart();
        int progress = Integer.parseInt(form.field("progress"));
        if (progress < item.progress) {
            throw ApiException.badRequest("The progress cannot go below " + item.progress + "%.");
        }
        Map<String, Map<String, String>> details = new LinkedHashMap<>();
        for (Multipart.Part part : form.getParts()) {
            Matcher m = DETAIL.matcher(part.getName());
            if (m.matches()) {
                String key = part.getName().substring(0, part.getName().lastIndexOf('.'));
                details.computeIfAbsent(key, k -> new LinkedHashMap<>()).put(m.group(1), part.getText());
            }
        }
        Map<String, Map<String, String>> byId = new LinkedHashMap<>();
        for (Map<String, String> sent : details.values()) {
            byId.put(sent.get("checklistDetailId"), sent);
        }
        for (Detail detail : item.details()) {
            Map<String, String> sent = byId.get(detail.checklistDetailId);
            if (progress == 100 && (sent == null ? detail.state : Integer.parseInt(sent.get("state"))) != 2) {
                throw ApiException.badRequest("Every checklist detail must be OK at 100%.");
            }
        }
        for (Detail detail : item.details()) {
            Map<String, String> sent = byId.get(detail.checklistDetailId);
            if (sent != null) {
                detail.state = Integer.parseInt(sent.get("state"));
                detail.note = sent.get("note");
            }
        }
        long now = System.currentTimeMillis();
        History history = new History();
        history.id = backend.store().newId();
        history.workItemId = item.id;
        history.progress = progress;
        history.notes = form.field(notesField);
        history.createdDate = date(now, true);
        history.latitude = number(form.field("latitude"));
        history.longitude = number(form.field("longitude"));
        history.quantity = number(form.field("quantity"));
        history.latestRecordDateTime = now;
        history.checklists = Json.GSON.toJson(item.workItemChecklists);
        for (Multipart.Part part : form.parts("images")) {
            Image image = new Image();
            image.id = backend.store().newId();
            image.url = "http://" + request.header("Host") + "/api/inspection-images/" + image.id;
            backend.store().files.put(image.id, part.getContent());
            history.images.add(image);
        }
        history.totalImages = history.images.size();
        item.histories.add(0, history);
        item.progress = progress;
        item.isExpired = item.endDateTimeStamp < now && progress < 100;
        item.latestRecordDateTime = now;
        return Reply.ok(history);
    }

    /** workitem.WorkItem: the quantity, unit and checklists as the history saved them. */
    private Reply historyDetail(Request request) throws ApiException {
        for (WorkItem item : backend.store().workItems.values()) {
            for (History history : item.histories) {
                if (history.id.equals(request.param("id"))) {
                    Map<String, Object> detail = new LinkedHashMap<>();
                    detail.put("quantity", history.quantity);
                    detail.put("uom", item.uom);
                    detail.put("workItemChecklists", Json.GSON.fromJson(history.checklists, List.class));
                    return Reply.ok(detail);
                }
            }
        }
        throw ApiException.notFound("No history " + request.param("id"));
    }

    /** Starts the work; while another work of the user runs, only with isForceStart (which stops it). */
    private Reply start(Request request) throws ApiException {
        WorkItem item = item(request.param("id"));
        ForceStart body = request.json(ForceStart.class);
        boolean force = body != null && Boolean.TRUE.equals(body.isForceStart);
        for (WorkItem other : backend.store().workItems.values()) {
            if (other != item && request.user().id.equals(other.runningUserId)) {
                if (!force) {
                    Map<String, Object> error = new LinkedHashMap<>();
                    error.put("code", OTHER_WORK_RUNNING);
                    error.put("message", "The work on " + other.name + " is running.");
                    return Reply.json(400, Collections.singletonMap("errors", Collections.singletonList(error)));
                }
                timeLog(other, false);
            }
        }
        if (item.lastStartTime == null) {
            item.lastStartTime = date(System.currentTimeMillis(), false);
            item.runningUserId = request.user().id;
        }
        return Reply.ok(timeLog(item, true));
    }

    private Reply stop(Request request) throws ApiException {
        return Reply.ok(timeLog(item(request.param("id")), false));
    }

    /** TimeLog {totalTime (seconds), lastStartTime}; stopping adds the run to the total. */
    private static Map<String, Object> timeLog(WorkItem item, boolean running) {
        if (!running && item.lastStartTime != null) {
            try {
                item.totalTime += (System.currentTimeMillis() - format(false).parse(item.lastStartTime).getTime()) / 1000;
            } catch (java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
            item.lastStartTime = null;
            item.runningUserId = null;
        }
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("totalTime", item.totalTime);
        log.put("lastStartTime", item.lastStartTime);
        return log;
    }

    private Reply deleted(Request request) throws ApiException {
        Long after = request.queryLong("latestRecordDateTime");
        List<Deleted> found = new ArrayList<>();
        for (Deleted d : backend.store().deletedWorkItems) {
            if (d.contractId.equals(request.param("contractId")) && (after == null || d.latestRecordDateTime > after)) {
                found.add(d);
            }
        }
        found.sort(Comparator.comparing(d -> d.latestRecordDateTime));
        return Reply.page(found, 1, request.queryInt("pageSize"));
    }

    private Reply syncHistories(Request request) throws ApiException {
        Long after = request.queryLong("latestRecordDateTime");
        List<History> found = new ArrayList<>();
        for (WorkItem item : backend.store().workItems.values()) {
            for (History h : item.histories) {
                if (item.contractId.equals(request.param("contractId")) && (after == null || h.latestRecordDateTime > after)) {
                    found.add(h);
                }
            }
        }
        found.sort(Comparator.comparing(h -> h.latestRecordDateTime));
        return Reply.page(found, 1, request.queryInt("pageSize"));
    }

    private WorkItem item(String id) throws ApiException {
        WorkItem item = backend.store().workItems.get(id);
        if (item == null) {
            throw ApiException.notFound("No work item " + id);
        }
        return item;
    }

    private static Double number(String text) {
        return text == null || text.isEmpty() ? null : Double.valueOf(text);
    }

    /** The app's UTC dates: "yyyy-MM-dd'T'HH:mm:ss'Z'", histories with seven fraction digits. */
    static String date(long millis, boolean fraction) {
        return format(fraction).format(new Date(millis));
    }

    private static SimpleDateFormat format(boolean fraction) {
        SimpleDateFormat format = new SimpleDateFormat(fraction ? "yyyy-MM-dd'T'HH:mm:ss'.0000000Z'" : "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
