// Stand-in for the app's REST backend (app/api/SiteApi.java): the endpoints of the offline sync (what changed after a date; the actions queued offline, sent back).
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The pulls ask for the records changed after the newest date the device holds
 * (latestRecordDateTime), oldest first, at most pageSize; the push sends the actions queued for one
 * inspection (inspections[i].field parts, its server "id" part), applied in order; the "images" files sent are
 * added to its photos.
 * The data is InspectionEndpoints': the store's inspections, groups and issue items.
 */
final class SyncEndpoints {
    private static final Pattern FIELD = Pattern.compile("inspections\\[(\\d+)]\\.(\\w+)");

    private final SiteBackend backend;

    SyncEndpoints(SiteBackend backend) {
        this.backend = backend;
    }

    void register(Router router) {
        router.get("contracts/{contractId}/sync-inspections/", Router.Access.LOGIN, this::inspections);
        router.get("inspectionGroups/", Router.Access.LOGIN, r -> records(r, backend.store().inspectionGroups));
        router.get("issueItems/", Router.Access.LOGIN, r -> records(r, backend.store().issueItems));
        router.post("inspections/sync/", Router.Access.LOGIN, this::sync);
    }

    private Reply inspections(Request request) throws ApiException {
        Long after = request.queryLong("latestRecordDateTime");
        List<Inspection> found = new ArrayList<>();
        for (Inspection i : backend.store().inspections.values()) {
            if (i.contractId.equals(request.param("contractId")) && InspectionEndpoints.canSee(request.user(), i)
                    && (after == null || i.latestRecordDateTime > after)) {
                found.add(i);
            }
        }
        found.sort(Comparator.comparing(i -> i.latestRecordDateTime));
        return Reply.page(found, 1, request.queryInt("pageSize"));
    }

    /** Groups or issue items as RecordSyncInfo / ChildRecordSyncInfo, deleted ones flagged. */
    private Reply records(Request request, List<Option> all) throws ApiException {
        Long after = request.queryLong("latestRecordDateTime");
        List<Option> changed = new ArrayList<>();
        for (Option o : all) {
            if (after == null || o.latestRecordDateTime > after) {
                changed.add(o);
            }
        }
        changed.sort(Comparator.comparingLong(o -> o.latestRecordDateTime));
        List<Map<String, Object>> records = new ArrayList<>();
        for (Option o : changed) {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("id", o.id);
            record.put("name", o.name);
            record.put("parentId", o.parentId);
            record.put("isDeleted", o.deleted);
            record.put("latestRecordDateTime", o.latestRecordDateTime);
            records.add(record);
        }
        return Reply.page(records, 1, request.queryInt("pageSize"));
    }

    /** Applies "create", "update", "delete", "send_to_reporter", "confirm" and "deny"; answers the inspection. */
    private Reply sync(Request request) throws ApiException {
        Multipart form = request.multipart();
        Store store = backend.store();
        User user = request.user();
        Map<Integer, Map<String, String>> actions = new TreeMap<>();
        for (Multipart.Part part : form.getParts()) {
            Matcher m = FIELD.matcher(part.getName());
            if (m.matches()) {
                actions.computeIfAbsent(Integer.valueOf(m.group(1)), k -> new LinkedHashMap<>()).put(m.group(2), part.getText());
            }
        }
        String id = form.field("id");
        Inspection target = id == null ? null : store.inspections.get(id);
        if (id != null && (target == null || !InspectionEndpoints.canSee(user, target))) {
            throw ApiException.notFound("No inspection " + id);
        }
        for (Map<String, String> a : actions.values()) {
            String action = String.valueOf(a.get("action"));
            if (action.equals("create")) {
                target = new Inspection();
                target.id = store.newId();
                target.code = String.format("INSP-%03d", store.inspections.size() + 1);
                target.creatorName = user.firstName + " " + user.lastName;
                target.creatorEmail = user.username;
                InspectionEndpoints.stamp(target, System.currentTimeMillis());
                store.inspections.put(target.id, target);
            } else if (target == null) {
                throw ApiException.badRequest("No inspection for the action " + action + ".");
            }
            switch (action) {
                case "create":
                case "update":
                    user.require("inspection." + action);
                    fill(target, a);
                    target.setStatus(1);
                    break;
                case "delete":
                    user.require("inspection.delete");
                    store.inspections.remove(target.id);
                    target.status = 20;
                    target.statusName = "Cancelled";
                    break;
                case "send_to_reporter":
                    user.require("inspection.create");
                    target.setStatus(2);
                    break;
                case "confirm":
                case "deny":
                    if (!Boolean.TRUE.equals(user.isVendor)) {
                        throw new ApiException(403, "Only the vendor answers an inspection.");
                    }
                    target.vendorComment = a.get("vendorComment");
                    target.setStatus(action.equals("confirm") ? 3 : 4);
                    break;
                default:
                    throw ApiException.badRequest("The action '" + action + "' is not valid.");
            }
            target.latestRecordDateTime = System.currentTimeMillis();
        }
        if (target == null) {
            throw ApiException.badRequest("No action was sent.");
        }
        for (Multipart.Part part : form.parts("images")) {
            Inspection.Image image = new Inspection.Image();
            image.id = store.newId();
            image.url = "http://" + request.header("Host") + "/api/inspection-images/" + image.id;
            store.files.put(image.id, part.getContent());
            target.images.add(image);
        }
        return Reply.ok(target);
    }

    /** The fields of create and update. */
    private void fill(Inspection i, Map<String, String> a) throws ApiException {
        Store store = backend.store();
        Option group = option(store.issueItems, a.get("issueGroupId"));
        Option item = a.get("issueItemId") == null ? null : option(store.issueItems, a.get("issueItemId"));
        Option inspectionGroup = option(store.inspectionGroups, a.get("inspectionGroupId"));
        Option reporter = a.get("reportToId") == null ? null : option(store.inspectionContacts, a.get("reportToId"));
        i.projectId = a.get("projectId");
        i.contractId = a.get("contractId");
        i.vendorId = a.get("vendorId");
        i.vendorName = store.vendors.get(i.vendorId);
        i.issueGroupId = group.id;
        i.issueGroupName = group.name;
        i.issueItemId = item == null ? null : item.id;
        i.issueItemName = item == null ? null : item.name;
        i.inspectionGroupId = inspectionGroup.id;
        i.inspectionGroupName = inspectionGroup.name;
        i.notes = a.get("notes");
        i.exCode = a.get("exCode");
        i.serious = Boolean.parseBoolean(a.get("isSerious"));
        i.anonymousContract = Boolean.parseBoolean(a.get("isAnonymousContract"));
        i.reporterId = reporter == null ? null : reporter.id;
        i.reporterName = reporter == null ? null : reporter.name;
        i.reporterEmail = reporter == null ? null : reporter.email;
    }

    private static Option option(List<Option> all, String id) throws ApiException {
        for (Option o : all) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        throw ApiException.badRequest("Unknown entry " + id + ".");
    }
}
