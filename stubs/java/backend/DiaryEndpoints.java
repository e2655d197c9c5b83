// Stand-in for the app's REST backend (app/api/SiteApi.java): the work diary endpoints (list, detail, contractor entries, update, delete, send, evaluate, creator/approver list).
package backend;

import com.google.gson.annotations.SerializedName;

import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Work diaries of a project (DiaryRecord and its ConstructionDiary entries). Status: 1 new, 2
 * cancelled, 3 approved, 4 denied, 5 sent. The creator edits, deletes (new only) and sends (new or
 * denied) with the work-diary.* permissions; an approver answers a sent diary with evaluate action
 * 2 (approve) or 4 (deny, with a reason). Names of weathers, criteria, materials, machines and
 * work items come from the store's diaryOptions.
 */
final class DiaryEndpoints {
    static final String[] STATUS_NAMES = {"", "Mới", "Đã hủy", "Đã duyệt", "Từ chối", "Đã gửi"};
    static final String[] STATUS_COLORS = {"", "#2196F3", "#9E9E9E", "#4CAF50", "#F44336", "#FF9800"};

    static final class Diary {
        @SerializedName("id") String id;
        @SerializedName("projectId") String projectId;
        @SerializedName("projectName") String projectName;
        @SerializedName("groupId") String groupId;
        @SerializedName("groupName") String groupName;
        @SerializedName("date") String date;
        @SerializedName("content") String content;
        @SerializedName("status") Integer status;
        @SerializedName("statusName") String statusName;
        @SerializedName("color") String color;
        @SerializedName("createdDate") String createdDate;
        @SerializedName("createdBy") String createdBy;
        @SerializedName("creator") String creator;
        @SerializedName("creatorEmail") String creatorEmail;
        @SerializedName("cancelReason") String cancelReason;
        @SerializedName("weathers") List<Weather> weathers = new ArrayList<>();
        @SerializedName("humanWithMachines") List<Entry> humanWithMachines = new ArrayList<>();
        /** Sent with an update only: entries to drop. */
        @SerializedName("removeHumanWithMachineIds") List<String> removeIds;
        /** Sent with an update only: weather, material, machine and acceptance rows to drop. */
        @SerializedName("removeWeatherIds") List<String> removeWeatherIds;
        @SerializedName("removeMaterialIds") List<String> removeMaterialIds;
        @SerializedName("removeMachineIds") List<String> removeMachineIds;
        @SerializedName("removeAcceptanceWorkDetailIds") List<String> removeAcceptanceIds;
        /** Who approved or denied it. */
        transient String approvedBy;
    }

    static final class Weather {
        @SerializedName("id") String id;
        @SerializedName("weatherId") String weatherId;
        @SerializedName("weatherName") String weatherName;
        @SerializedName("startDate") String startDate;
        @SerializedName("endDate") String endDate;
        @SerializedName("note") String note;
    }

    /** A contractor's entry of a diary. */
    static final class Entry {
        @SerializedName("id") String id;
        @SerializedName("vendorId") String vendorId;
        @SerializedName("vendorName") String vendorName;
        @SerializedName("numberOfWorkers") Long numberOfWorkers;
        @SerializedName("numberOfTechnical") Long numberOfTechnical;
        @SerializedName("environmentalSanitationCriteriaId") String sanitationId;
        @SerializedName("environmentalSanitationCriteriaName") String sanitationName;
        @SerializedName("environmentalSanitationNote") String sanitationNote;
        @SerializedName("workSafetyCriteriaId") String safetyId;
        @SerializedName("workSafetyCriteriaName") String safetyName;
        @SerializedName("workSafetyNote") String safetyNote;
        @SerializedName("fireProtectionCriteriaId") String fireId;
        @SerializedName("fireProtectionCriteriaName") String fireName;
        @SerializedName("fireProtectionNote") String fireNote;
        @SerializedName("workPerformed") String workPerformed;
        @SerializedName("mainContentArising") String mainContentArising;
        @SerializedName("evaluationConstructionProgress") String evaluationConstructionProgress;
        @SerializedName("workItemIds") List<String> workItemIds = new ArrayList<>();
        @SerializedName("workItems") List<WorkItemRef> workItems = new ArrayList<>();
        @SerializedName("materials") List<Material> materials = new ArrayList<>();
        @SerializedName("machines") List<Machine> machines = new ArrayList<>();
        @SerializedName("acceptanceWorkDetails") List<Acceptance> acceptanceWorkDetails = new ArrayList<>();
    }

    static final class WorkItemRef {
        @SerializedName("id") String id;
        @SerializedName("workItemId") String workItemId;
        @SerializedName("workItemName") String workItemName;
    }

    static final class Material {
        @SerializedName("id") String id;
        @SerializedName("materialId") String materialId;
        @SerializedName("materialName") String materialName;
        @SerializedName("status") Integer status;
        @SerializedName("statusName") String statusName;
        @SerializedName("note") String note;
    }

    static final class Machine {
        @SerializedName("id") String id;
        @SerializedName("machineId") String machineId;
        @SerializedName("machineName") String machineName;
        @SerializedName("quantity") long quantity;
    }

    static final class Acceptance {
        @SerializedName("id") String id;
        @SerializedName("title") String title;
        @SerializedName("status") Integer status;
        @SerializedName("note") String note;
    }

    private final SiteBackend backend;

    DiaryEndpoints(SiteBackend backend) {
        this.backend = backend;
    }

    void register(Router router) {
        router.get("projects/{projectId}/work-diaries/", Router.Access.LOGIN, this::list);
        router.get("projects/{projectId}/work-diary/{id}/", Router.Access.LOGIN, r -> Reply.ok(diary(r, true)));
        router.get("projects/{projectId}/work-diary/{id}/work-diary-details", Router.Access.LOGIN,
                r -> Reply.ok(diary(r, true).humanWithMachines));
        router.put("diaries/{id}/", Router.Access.LOGIN, this::update);
        router.delete("diaries/{id}/", Router.Access.LOGIN, this::delete);
        router.put("projects/{projectId}/work-diary/{id}/send-work-diary/", Router.Access.LOGIN, this::send);
        router.put("diaries/{id}/evaluate/{actionType}/", Router.Access.LOGIN, this::evaluate);
        router.get("ddl/diary-creators-approve/", Router.Access.LOGIN, this::people);
    }

    /** Newest first; searchTerm (without accents) over content, creator, construction and status; paged. */
    private Reply list(Request request) throws ApiException {
        request.user().require("work-diary.view");
        String projectId = request.param("projectId");
        String term = plain(request.query("searchTerm"));
        String from = day(request.query("fromDate"));
        String to = day(request.query("toDate"));
        String person = request.query("person");
        String status = request.query("status");
        List<Diary> found = new ArrayList<>();
        for (Diary d : backend.store().diaries.values()) {
            String day = d.date.substring(0, 10);
            if (d.projectId.equals(projectId)
                    && plain(d.content + " " + d.creator + " " + d.groupName + " " + d.statusName).contains(term)
                    && (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0)
                    && (person == null || person.equals(d.createdBy) || person.equals(d.approvedBy))
                    && (status == null || status.equals(String.valueOf(d.status)))) {
                found.add(d);
            }
        }
        found.sort((a, b) -> b.date.compareTo(a.date));
        return Reply.page(found, request);
    }

    /**
     * The diary as the editor sends it: project, construction, date, weathers and entries replace
     * the stored ones (an entry or material keeps its id when sent with it);
     * removeHumanWithMachineIds drops entries, the other remove*Ids lists their rows (work items
     * are the entries' workItemIds as sent). Only a new or denied diary changes.
     */
    private Reply update(Request request) throws ApiException {
        request.user().require("work-diary.update");
        Diary diary = diary(request, false);
        if (diary.status != 1 && diary.status != 4) {
            throw ApiException.badRequest("Only a new or denied diary can be changed.");
        }
        Diary body = request.json(Diary.class);
        Construction group = backend.store().constructions.get(body == null ? null : body.groupId);
        if (group == null || !group.projectId.equals(body.projectId) || body.date == null) {
            throw ApiException.badRequest("A project, a construction and a date are required.");
        }
        List<String> removed = body.removeIds == null ? new ArrayList<>() : body.removeIds;
        Store store = backend.store();
        diary.projectId = body.projectId;
        diary.groupId = group.id;
        diary.date = time(body.date);
        List<String> gone = new ArrayList<>();
        for (List<String> ids : java.util.Arrays.asList(body.removeWeatherIds, body.removeMaterialIds, body.removeMachineIds, body.removeAcceptanceIds)) {
            gone.addAll(ids == null ? new ArrayList<>() : ids);
        }
        diary.weathers = body.weathers == null ? new ArrayList<>() : body.weathers;
        diary.weathers.removeIf(w -> gone.contains(w.id));
        for (Weather w : diary.weathers) {
            w.id = w.id == null ? store.newId() : w.id;
            w.weatherName = name(store, w.weatherId);
            w.startDate = time(w.startDate);
            w.endDate = time(w.endDate);
        }
        List<Entry> entries = new ArrayList<>();
        for (Entry e : body.humanWithMachines == null ? new ArrayList<Entry>() : body.humanWithMachines) {
            if (e.id == null || !removed.contains(e.id)) {
                if (e.materials != null) e.materials.removeIf(m -> gone.contains(m.id));
                if (e.machines != null) e.machines.removeIf(m -> gone.contains(m.id));
                if (e.acceptanceWorkDetails != null) e.acceptanceWorkDetails.removeIf(a -> gone.contains(a.id));
                entries.add(names(store, e));
            }
        }
        diary.humanWithMachines = entries;
        refresh(store, diary);
        return Reply.ok(diary);
    }

    private Reply delete(Request request) throws ApiException {
        request.user().require("work-diary.delete");
        Diary diary = diary(request, false);
        if (diary.status != 1) {
            throw ApiException.badRequest("Only a new diary can be deleted.");
        }
        backend.store().diaries.remove(diary.id);
        return Reply.ok(true);
    }

    private Reply send(Request request) throws ApiException {
        request.user().require("work-diary.send_workDiary");
        Diary diary = diary(request, true);
        if (diary.status != 1 && diary.status != 4) {
            throw ApiException.badRequest("Only a new or denied diary can be sent.");
        }
        diary.status = 5;
        refresh(backend.store(), diary);
        return Reply.ok(diary.id);
    }

    /** Action 2 approves (status 3), action 4 denies (status 4) with the body's cancelReason. */
    private Reply evaluate(Request request) throws ApiException {
        request.user().require("work-diary.approve_workDiary");
        Diary diary = diary(request, false);
        String action = request.param("actionType");
        if (!"2".equals(action) && !"4".equals(action)) {
            throw ApiException.badRequest("The action '" + action + "' is not valid.");
        }
        if (diary.status != 5) {
            throw ApiException.badRequest("Only a sent diary can be approved or denied.");
        }
        Diary body = request.json(Diary.class);
        String reason = body == null ? null : body.cancelReason;
        if ("4".equals(action) && (reason == null || reason.trim().isEmpty())) {
            throw ApiException.badRequest("A reason is required.");
        }
        diary.status = "2".equals(action) ? 3 : 4;
        diary.cancelReason = "4".equals(action) ? reason : null;
        diary.approvedBy = request.user().id;
        refresh(backend.store(), diary);
        return Reply.ok(diary);
    }

    /** Users who work on diaries (NamedItem), matched by name without accents. */
    private Reply people(Request request) {
        String term = plain(request.query("searchTerm"));
        List<Map<String, String>> items = new ArrayList<>();
        for (User user : backend.store().users.values()) {
            String name = user.firstName + " " + user.lastName;
            if (user.permissions.contains("work-diary.view") && plain(name).contains(term)) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("id", user.id);
                item.put("name", name);
                items.add(item);
            }
        }
        return Reply.ok(items);
    }

    /** The diary of the path's {id} (and {projectId}, when checked). */
    private Diary diary(Request request, boolean inProject) throws ApiException {
        request.user().require("work-diary.view");
        Diary diary = backend.store().diaries.get(request.param("id"));
        if (diary == null || inProject && !diary.projectId.equals(request.param("projectId"))) {
            throw ApiException.notFound("The work diary does not exist.");
        }
        return diary;
    }

    /** Fills the names, status text, colour and summary that the list and detail show. */
    static void refresh(Store store, Diary d) {
        d.projectName = store.projects.get(d.projectId).name;
        d.groupName = store.constructions.get(d.groupId).name;
        d.statusName = STATUS_NAMES[d.status];
        d.color = STATUS_COLORS[d.status];
        StringBuilder content = new StringBuilder();
        for (Entry e : d.humanWithMachines) {
            content.append(content.length() == 0 ? "" : "; ").append(e.vendorName)
                    .append(e.workPerformed == null ? "" : ": " + e.workPerformed);
        }
        d.content = content.toString();
    }

    /** Names the ids an entry refers to and gives new parts their ids. */
    static Entry names(Store store, Entry e) {
        e.id = e.id == null ? store.newId() : e.id;
        e.vendorName = store.vendors.get(e.vendorId);
        e.sanitationName = name(store, e.sanitationId);
        e.safetyName = name(store, e.safetyId);
        e.fireName = name(store, e.fireId);
        e.workItems = new ArrayList<>();
        for (String id : e.workItemIds == null ? new ArrayList<String>() : e.workItemIds) {
            WorkItemRef ref = new WorkItemRef();
            ref.id = id;
            ref.workItemId = id;
            ref.workItemName = name(store, id);
            e.workItems.add(ref);
        }
        for (Material m : e.materials == null ? e.materials = new ArrayList<>() : e.materials) {
            m.id = m.id == null ? store.newId() : m.id;
            m.materialName = name(store, m.materialId);
            m.statusName = m.status == null ? null : m.status == 1 ? "Đạt" : "Không đạt";
        }
        for (Machine m : e.machines == null ? e.machines = new ArrayList<>() : e.machines) {
            m.id = m.id == null ? store.newId() : m.id;
            m.machineName = name(store, m.machineId);
        }
        for (Acceptance a : e.acceptanceWorkDetails == null ? e.acceptanceWorkDetails = new ArrayList<>() : e.acceptanceWorkDetails) {
            a.id = a.id == null ? store.newId() : a.id;
        }
        return e;
    }

    static String name(Store store, String optionId) {
        for (Option option : store.diaryOptions) {
            if (option.id.equals(optionId)) {
                return option.name;
            }
        }
        return null;
    }

    /** Lower case without accents, "" for null. */
    static String plain(String text) {
        return text == null ? "" : Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").replace('đ', 'd').replace('Đ', 'd')
                .toLowerCase(Locale.ROOT).trim();
    }

    /** The yyyy-MM-dd of a date sent as "yyyy-MM-dd'T'HH:mm:ss" (or null). */
    static String day(String date) {
        return date == null || date.length() < 10 ? null : date.substring(0, 10);
    }

    /** A date and time sent with 'T' or a space, with or without zero padding, as yyyy-MM-dd'T'HH:mm:ss. */
    static String time(String text) throws ApiException {
        if (text == null) {
            throw ApiException.badRequest("A date is missing.");
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.ROOT);
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(in.parse(text.replace('T', ' ')));
        } catch (ParseException e) {
            throw ApiException.badRequest("The date '" + text + "' is not valid.");
        }
    }
}
