// Stand-in for the app's REST backend (app/api/SiteApi.java): creating a work diary and the option lists of the diary editor (weathers, criteria, materials, machines, vendors, work items).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SiteApi.createDiary (a new diary of the caller, status 1; the body as DiaryEndpoints.update
 * takes it) and the NamedItem lists getWeatherOptions, getCriteriaOptions, getMaterialOptions,
 * getMachineOptions, getVendorOptions and the WorkItem list getProjectWorkItems, filtered by
 * searchTerm (without accents).
 */
final class DiaryEditEndpoints {
    private final SiteBackend backend;

    DiaryEditEndpoints(SiteBackend backend) {
        this.backend = backend;
    }

    void register(Router router) {
        router.post("diaries/", Router.Access.LOGIN, this::create);
        router.get("ddl/weathers/", Router.Access.LOGIN, r -> options(r, "weather"));
        router.get("ddl/criterias/", Router.Access.LOGIN, r -> options(r, "criteria"));
        router.get("ddl/materials/", Router.Access.LOGIN, r -> options(r, "material"));
        router.get("ddl/machines/", Router.Access.LOGIN, r -> options(r, "machine"));
        router.get("projects/{projectId}/work-items/", Router.Access.LOGIN, r -> options(r, "workitem"));
        router.get("ddl/vendors/{projectId}/", Router.Access.LOGIN, this::vendors);
    }

    private Reply create(Request request) throws ApiException {
        User user = request.user();
        user.require("work-diary.create");
        DiaryEndpoints.Diary body = request.json(DiaryEndpoints.Diary.class);
        Store store = backend.store();
        Construction group = store.constructions.get(body == null ? null : body.groupId);
        if (group == null || !group.projectId.equals(body.projectId) || body.date == null
                || body.weathers == null || body.weathers.isEmpty() || body.humanWithMachines == null || body.humanWithMachines.isEmpty()) {
            throw ApiException.badRequest("A project, a construction, a date, weathers and contractor entries are required.");
        }
        DiaryEndpoints.Diary diary = body;
        diary.id = store.newId();
        diary.status = 1;
        diary.date = DiaryEndpoints.time(body.date);
        diary.createdDate = diary.date;
        diary.createdBy = user.id;
        diary.creator = user.firstName + " " + user.lastName;
        diary.creatorEmail = user.email;
        for (DiaryEndpoints.Weather w : diary.weathers) {
            w.id = store.newId();
            w.weatherName = DiaryEndpoints.name(store, w.weatherId);
            w.startDate = DiaryEndpoints.time(w.startDate);
            w.endDate = DiaryEndpoints.time(w.endDate);
        }
        for (DiaryEndpoints.Entry e : diary.humanWithMachines) {
            e.id = null;
            DiaryEndpoints.names(store, e);
        }
        diary.removeIds = null;
        DiaryEndpoints.refresh(store, diary);
        store.diaries.put(diary.id, diary);
        return Reply.ok(diary);
    }

    /** The options of one kind; work items carry their id and name as the WorkItem model reads them. */
    private Reply options(Request request, String kind) {
        String term = DiaryEndpoints.plain(request.query("searchTerm"));
        List<Map<String, String>> items = new ArrayList<>();
        for (Option option : backend.store().diaryOptions) {
            if (kind.equals(option.parentId) && DiaryEndpoints.plain(option.name).contains(term)) {
                items.add(Json.item(option.id, option.name));
            }
        }
        return Reply.ok(items);
    }

    private Reply vendors(Request request) {
        String term = DiaryEndpoints.plain(request.query("searchTerm"));
        List<Map<String, String>> items = new ArrayList<>();
        for (Map.Entry<String, String> vendor : backend.store().vendors.entrySet()) {
            if (DiaryEndpoints.plain(vendor.getValue()).contains(term)) {
                items.add(Json.item(vendor.getKey(), vendor.getValue()));
            }
        }
        return Reply.ok(items);
    }
}
