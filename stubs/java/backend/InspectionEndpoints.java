// Stand-in for the app's REST backend (app/api/SiteApi.java): the inspection endpoints (list, detail, create, update, delete, send to vendor, evaluate) and their drop-down lists.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Inspections of a contract. A vendor user sees only its vendor's inspections once they are sent
 * (status 1 stays with the site team); it answers them (evaluate). Changes need the user's
 * inspection.* permission. Photos are kept in the store and served from inspection-images/{id}.
 */
final class InspectionEndpoints {
    /** A 1x1 PNG, the content of the seed photos. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private final SiteBackend backend;

    InspectionEndpoints(SiteBackend backend) {
        this.backend = backend;
    }

    void register(Router router) {
        router.get("contracts/{contractId}/inspections/", Router.Access.LOGIN, this::list);
        router.get("contracts/{contractId}/inspections/{id}/", Router.Access.LOGIN, this::detail);
        router.post("inspections/", Router.Access.LOGIN, this::create);
        router.put("inspections/{id}/", Router.Access.LOGIN, this::update);
        router.delete("inspections/{id}/", Router.Access.LOGIN, this::delete);
        router.put("inspections/{id}/send-to-vendor/", Router.Access.LOGIN, this::sendToVendor);
        router.put("inspections/{id}/evaluate/{actionType}/", Router.Access.LOGIN, this::evaluate);
        router.get("ddl/{vendorId}/contacts/", Router.Access.LOGIN, this::contacts);
        router.get("ddl/inspection-groups/", Router.Access.LOGIN, this::inspectionGroups);
        router.get("ddl/issue-items/", Router.Access.LOGIN, this::issueItems);
        router.get("inspection-images/{id}", Router.Access.PUBLIC, this::image);
    }

    /** Newest first, filtered by searchTerm over code, names, notes and status; paged. */
    private Reply list(Request request) throws ApiException {
        request.user().require("inspection.view");
        String contractId = request.param("contractId");
        if (!backend.store().contracts.containsKey(contractId)) {
            throw ApiException.notFound("No contract " + contractId);
        }
        String term = request.query("searchTerm");
        term = term == null ? "" : term.trim().toLowerCase(Locale.ROOT);
        List<Inspection> found = new ArrayList<>();
        for (Inspection i : backend.store().inspections.values()) {
            String text = String.join(" ", String.valueOf(i.code), String.valueOf(i.issueGroupName),
                    String.valueOf(i.issueItemName), String.valueOf(i.notes), String.valueOf(i.vendorName),
                    String.valueOf(i.creatorEmail), i.statusName).toLowerCase(Locale.ROOT);
            if (contractId.equals(i.contractId) && canSee(request.user(), i) && text.contains(term)) {
                found.add(i);
            }
        }
        found.sort((a, b) -> Long.compare(b.orderTimeStamp, a.orderTimeStamp));
        return Reply.page(found, request);
    }

    private Reply detail(Request request) throws ApiException {
        request.user().require("inspection.view");
        Inspection inspection = visible(request, request.param("id"));
        if (!inspection.contractId.equals(request.param("contractId"))) {
            throw ApiException.notFound("No inspection " + inspection.id + " in this contract");
        }
        return Reply.ok(inspection);
    }

    private Reply create(Request request) throws ApiException {
        request.user().require("inspection.create");
        Store store = backend.store();
        Inspection inspection = new Inspection();
        inspection.id = store.newId();
        inspection.code = String.format(Locale.ROOT, "INSP-%03d", store.inspections.size() + 1);
        inspection.creatorName = request.user().firstName + " " + request.user().lastName;
        inspection.creatorEmail = request.user().username;
        stamp(inspection, System.currentTimeMillis());
        fill(inspection, request, new ArrayList<>());
        inspection.setStatus(1);
        store.inspections.put(inspection.id, inspection);
        return Reply.ok(inspection);
    }

    /** The same fields as create; RemoveImageIds parts drop photos, images parts add photos. */
    private Reply update(Request request) throws ApiException {
        request.user().require("inspection.update");
        Inspection inspection = newOne(request);
        List<String> removed = new ArrayList<>();
        for (Multipart.Part part : request.multipart().parts("RemoveImageIds")) {
            removed.add(part.getText());
        }
        fill(inspection, request, removed);
        inspection.setStatus(1);
        inspection.latestRecordDateTime = System.currentTimeMillis();
        return Reply.ok(inspection);
    }

    private Reply delete(Request request) throws ApiException {
        request.user().require("inspection.delete");
        Inspection inspection = newOne(request);
        backend.store().inspections.remove(inspection.id);
        return Reply.ok(inspection.id);
    }

    private Reply sendToVendor(Request request) throws ApiException {
        request.user().require("inspection.create");
        Inspection inspection = newOne(request);
        if (inspection.vendorId == null) {
            throw ApiException.badRequest("The inspection has no vendor to send it to.");
        }
        inspection.setStatus(2);
        inspection.latestRecordDateTime = System.currentTimeMillis();
        return Reply.ok(inspection.id);
    }

    /** The vendor's answer: 1 confirms (from sent, denied or under review), 0 denies (from sent). */
    private Reply evaluate(Request request) throws ApiException {
        User user = request.user();
        Inspection inspection = visible(request, request.param("id"));
        if (!Boolean.TRUE.equals(user.isVendor)) {
            throw new ApiException(403, "Only the vendor answers an inspection.");
        }
        String action = request.param("actionType");
        boolean confirm = "1".equals(action);
        if (!confirm && !"0".equals(action)) {
            throw ApiException.badRequest("The action '" + action + "' is not valid.");
        }
        int status = inspection.status;
        if (confirm ? status != 2 && status != 4 && status != 19 : status != 2) {
            throw ApiException.badRequest("The inspection cannot be " + (confirm ? "confirmed" : "denied") + " now.");
        }
        Inspection body = request.json(Inspection.class);
        String comment = body == null ? null : body.vendorComment;
        if (comment == null || comment.trim().isEmpty()) {
            throw ApiException.badRequest("A reason is required.");
        }
        inspection.vendorComment = comment;
        inspection.setStatus(confirm ? 3 : 4);
        inspection.latestRecordDateTime = System.currentTimeMillis();
        return Reply.ok(inspection);
    }

    private Reply contacts(Request request) throws ApiException {
        Integer size = request.queryInt("pageSize");
        List<Option> found = options(backend.store().inspectionContacts, request.param("vendorId"), request.query("searchTerm"));
        return Reply.ok(size == null || found.size() <= size ? found : found.subList(0, size));
    }

    private Reply inspectionGroups(Request request) throws ApiException {
        return Reply.ok(options(backend.store().inspectionGroups, null, request.query("searchTerm")));
    }

    /** Without ParentId the error groups (root items), with it the items of that group. */
    private Reply issueItems(Request request) throws ApiException {
        String parentId = request.query("ParentId");
        return Reply.ok(options(backend.store().issueItems, parentId == null ? "" : parentId, request.query("searchTerm")));
    }

    private Reply image(Request request) throws ApiException {
        byte[] content = backend.store().files.get(request.param("id"));
        if (content == null) {
            throw ApiException.notFound("No image " + request.param("id"));
        }
        return Reply.bytes(200, "image/png", content);
    }

    /** Options under parentId ("" for roots, null for any) whose name or e-mail holds the term. */
    private static List<Option> options(List<Option> all, String parentId, String term) {
        String t = term == null ? "" : term.trim().toLowerCase(Locale.ROOT);
        List<Option> found = new ArrayList<>();
        for (Option o : all) {
            boolean under = parentId == null || parentId.equals(o.parentId == null ? "" : o.parentId);
            if (under && (o.name + " " + o.email).toLowerCase(Locale.ROOT).contains(t)) {
                found.add(o);
            }
        }
        return found;
    }

    /** Reads the form of create and update into the inspection, checking every reference. */
    private void fill(Inspection inspection, Request request, List<String> removedImageIds) throws ApiException {
        Multipart form = request.multipart();
        Store store = backend.store();
        Contract contract = store.contracts.get(required(form, "ContractId"));
        if (contract == null) {
            throw ApiException.badRequest("Unknown contract.");
        }
        Option group = find(store.issueItems, required(form, "IssueGroupId"), "");
        String itemId = form.field("IssueItemId");
        Option item = itemId == null ? null : find(store.issueItems, itemId, group.id);
        Option inspectionGroup = find(store.inspectionGroups, required(form, "inspectionGroupId"), null);
        boolean anonymous = Boolean.parseBoolean(form.field("IsAnonymousContract"));
        String reporterId = form.field("ReportToId");
        Option reporter = null;
        if (reporterId != null) {
            reporter = find(store.inspectionContacts, reporterId, null);
        } else if (!anonymous) {
            throw ApiException.badRequest("A contact is required unless the contract is undetermined.");
        }
        List<Inspection.Image> images = new ArrayList<>();
        for (Inspection.Image image : inspection.images) {
            if (!removedImageIds.contains(image.id)) {
                images.add(image);
            }
        }
        for (Multipart.Part part : form.parts("images")) {
            if (part.isFile()) {
                Inspection.Image image = new Inspection.Image();
                image.id = store.newId();
                image.url = "http://" + request.header("Host") + "/api/inspection-images/" + image.id;
                store.files.put(image.id, part.getContent());
                images.add(image);
            }
        }
        if (images.isEmpty() || images.size() > 6) {
            throw ApiException.badRequest("An inspection has 1 to 6 photos.");
        }
        inspection.projectId = required(form, "ProjectId");
        inspection.contractId = contract.id;
        inspection.vendorId = form.field("VendorId");
        inspection.vendorName = store.vendors.get(inspection.vendorId);
        inspection.issueGroupId = group.id;
        inspection.issueGroupName = group.name;
        inspection.issueItemId = item == null ? null : item.id;
        inspection.issueItemName = item == null ? null : item.name;
        inspection.inspectionGroupId = inspectionGroup.id;
        inspection.inspectionGroupName = inspectionGroup.name;
        inspection.notes = required(form, "notes");
        inspection.exCode = form.field("exCode");
        inspection.serious = Boolean.parseBoolean(form.field("IsSerious"));
        inspection.anonymousContract = anonymous;
        inspection.reporterId = reporter == null ? null : reporter.id;
        inspection.reporterName = reporter == null ? null : reporter.name;
        inspection.reporterEmail = reporter == null ? null : reporter.email;
        inspection.images = images;
    }

    /** Sets the creation time fields. */
    static void stamp(Inspection inspection, long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'0000Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        inspection.createdDate = format.format(new Date(millis));
        inspection.orderTimeStamp = millis;
        inspection.latestRecordDateTime = millis;
    }

    /** An inspection the user sees that is still new (status 1): only those are changed or sent. */
    private Inspection newOne(Request request) throws ApiException {
        Inspection inspection = visible(request, request.param("id"));
        if (inspection.status != 1) {
            throw ApiException.badRequest("The inspection was already sent to the vendor.");
        }
        return inspection;
    }

    private Inspection visible(Request request, String id) throws ApiException {
        Inspection inspection = backend.store().inspections.get(id);
        if (inspection == null || !canSee(request.user(), inspection)) {
            throw ApiException.notFound("No inspection " + id);
        }
        return inspection;
    }

    static boolean canSee(User user, Inspection inspection) {
        return !Boolean.TRUE.equals(user.isVendor)
                || inspection.status != 1 && inspection.vendorId != null && inspection.vendorId.equals(user.vendorId);
    }

    private static String required(Multipart form, String name) throws ApiException {
        String value = form.field(name);
        if (value == null || value.trim().isEmpty()) {
            throw ApiException.badRequest("The field " + name + " is required.");
        }
        return value;
    }

    private static Option find(List<Option> all, String id, String parentId) throws ApiException {
        for (Option o : all) {
            if (o.id.equals(id) && (parentId == null || parentId.equals(o.parentId == null ? "" : o.parentId))) {
                return o;
            }
        }
        throw ApiException.badRequest("Unknown entry " + id + ".");
    }
}
