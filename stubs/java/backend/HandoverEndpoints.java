// Stand-in for the app's REST backend (app/api/SiteApi.java): the handover-of-supplies endpoints (requests of a project, one request by contractor, the handed-over quantities).
package backend;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * SiteApi.getHandoverRequests (HandoverInfo list of a project, filtered by statuses, date range and
 * searchTerm in the code or provider), getHandoverRequest (MaterialChoiceRequest: the contractors
 * with their materials, the photos) and updateMaterialQuantity (materials[i].id/quantity/quality/note,
 * new "images", removeImageIds[i].id). Status: 2 waiting, 5 handed over, 6 cancelled, 7 refused,
 * 8 completed; only 2 and 7 can be updated (else error 31011). A submit records the quantities
 * (the remaining quantity of the material follows) and, once every material has one, hands the
 * request over (status 5).
 */
final class HandoverEndpoints {
    static final int ERROR_NOT_UPDATABLE = 31011;

    static final class Material {
        @SerializedName("id") String id;
        @SerializedName("materialId") String materialId;
        @SerializedName("name") String name;
        @SerializedName("type") String type;
        @SerializedName("uom") String uom;
        @SerializedName("quantity") String quantity;
        @SerializedName("actualQuantity") String actualQuantity;
        @SerializedName("remainingQuantity") String remainingQuantity;
        @SerializedName("quality") Integer quality;
        @SerializedName("note") String note;

        Material(String id, String materialId, String name, String type, String uom, String quantity, String remaining) {
            this.id = id;
            this.materialId = materialId;
            this.name = name;
            this.type = type;
            this.uom = uom;
            this.quantity = quantity;
            this.remainingQuantity = remaining;
        }
    }

    static final class Vendor {
        @SerializedName("vendorId") String vendorId;
        @SerializedName("vendorName") String vendorName;
        @SerializedName("buildingMaterials") List<Material> buildingMaterials;

        Vendor(String vendorId, String vendorName, Material... materials) {
            this.vendorId = vendorId;
            this.vendorName = vendorName;
            this.buildingMaterials = new ArrayList<>(Arrays.asList(materials));
        }
    }

    static final class Image {
        @SerializedName("fileId") String fileId;
        @SerializedName("fileUrl") String fileUrl;
    }

    /** A request, as HandoverInfo (list) and MaterialChoiceRequest (detail) read it. */
    static final class HandoverRequest {
        transient String projectId;
        @SerializedName("id") String id;
        @SerializedName("handoverCode") String handoverCode;
        @SerializedName("handoverDate") String handoverDate;
        @SerializedName("handoverSource") String handoverSource;
        @SerializedName("handoverType") String handoverType;
        @SerializedName("handoverStatus") String handoverStatus;
        @SerializedName("providerName") String providerName;
        @SerializedName("comment") String comment;
        @SerializedName("isAllowUpdate") Boolean isAllowUpdate;
        @SerializedName("hasManyVendors") Boolean hasManyVendors;
        @SerializedName("vendors") List<Vendor> vendors = new ArrayList<>();
        @SerializedName("images") List<Image> images = new ArrayList<>();

        HandoverRequest setStatus(String status) {
            handoverStatus = status;
            isAllowUpdate = "2".equals(status) || "7".equals(status);
            hasManyVendors = vendors.size() > 1;
            return this;
        }
    }

    private final SiteBackend backend;

    HandoverEndpoints(SiteBackend backend) {
        this.backend = backend;
    }

    void register(Router router) {
        router.get("handoverRequest", Router.Access.LOGIN, this::list);
        router.get("handoverRequest/{id}", Router.Access.LOGIN, this::detail);
        router.put("handoverRequest/{id}/update-material-quantity/", Router.Access.LOGIN, this::update);
    }

    private Reply list(Request request) {
        List<String> statuses = new ArrayList<>();
        String statusParam = request.query("handoverStatuses");
        if (statusParam != null && !statusParam.trim().isEmpty()) {
            for (String status : statusParam.split(",")) {
                statuses.add(status.trim());
            }
        }
        String from = DiaryEndpoints.day(request.query("fromDate"));
        String to = DiaryEndpoints.day(request.query("toDate"));
        String term = request.query("searchTerm") == null ? "" : request.query("searchTerm").trim().toLowerCase(Locale.ROOT);
        List<HandoverRequest> found = new ArrayList<>();
        for (HandoverRequest r : backend.store().handoverRequests.values()) {
            String date = DiaryEndpoints.day(r.handoverDate);
            if (r.projectId.equals(request.query("projectId"))
                    && (statuses.isEmpty() || statuses.contains(r.handoverStatus))
                    && (from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0)
                    && (r.handoverCode + " " + r.providerName).toLowerCase(Locale.ROOT).contains(term)) {
                found.add(r);
            }
        }
        return Reply.ok(found);
    }

    private Reply detail(Request request) throws ApiException {
        return Reply.ok(find(request));
    }

    private Reply update(Request request) throws ApiException {
        HandoverRequest handover = find(request);
        if (!handover.isAllowUpdate) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", ERROR_NOT_UPDATABLE);
            error.put("message", "The request " + handover.handoverCode + " can no longer be updated.");
            return Reply.json(400, Collections.singletonMap("errors", Collections.singletonList(error)));
        }
        Multipart form = request.multipart();
        for (int i = 0; form.field("materials[" + i + "].id") != null; i++) {
            String prefix = "materials[" + i + "].";
            Material material = material(handover, form.field(prefix + "id"));
            BigDecimal quantity = number(form.field(prefix + "quantity"));
            String quality = form.field(prefix + "quality");
            if (quantity.signum() < 0 || !("1".equals(quality) || "2".equals(quality))) {
                throw ApiException.badRequest("Invalid quantity or quality of " + material.name + ".");
            }
            BigDecimal before = material.actualQuantity == null ? BigDecimal.ZERO : new BigDecimal(material.actualQuantity);
            BigDecimal remaining = new BigDecimal(material.remainingQuantity).subtract(quantity.subtract(before));
            for (Vendor vendor : handover.vendors) {
                for (Material m : vendor.buildingMaterials) {
                    if (m.materialId.equals(material.materialId)) {
                        m.remainingQuantity = remaining.setScale(3, RoundingMode.HALF_UP).toPlainString();
                    }
                }
            }
            material.actualQuantity = quantity.setScale(3, RoundingMode.HALF_UP).toPlainString();
            material.quality = Integer.valueOf(quality);
            material.note = form.field(prefix + "note");
        }
        for (int i = 0; form.field("removeImageIds[" + i + "].id") != null; i++) {
            String fileId = form.field("removeImageIds[" + i + "].id");
            handover.images.removeIf(image -> image.fileId.equals(fileId));
        }
        Store store = backend.store();
        for (Multipart.Part part : form.parts("images")) {
            if (part.isFile()) {
                Image image = new Image();
                image.fileId = store.newId();
                image.fileUrl = backend.httpsBaseUrl() + "inspection-images/" + image.fileId;
                store.files.put(image.fileId, part.getContent());
                handover.images.add(image);
            }
        }
        boolean complete = true;
        for (Vendor vendor : handover.vendors) {
            for (Material m : vendor.buildingMaterials) {
                complete &= m.actualQuantity != null;
            }
        }
        handover.setStatus(complete ? "5" : "2");
        return Reply.ok(handover.id);
    }

    private HandoverRequest find(Request request) throws ApiException {
        HandoverRequest handover = backend.store().handoverRequests.get(request.param("id"));
        if (handover == null) {
            throw ApiException.notFound("No handover request " + request.param("id"));
        }
        return handover;
    }

    private static Material material(HandoverRequest handover, String id) throws ApiException {
        for (Vendor vendor : handover.vendors) {
            for (Material m : vendor.buildingMaterials) {
                if (m.id.equals(id)) {
                    return m;
                }
            }
        }
        throw ApiException.badRequest("No material " + id + " in " + handover.handoverCode + ".");
    }

    private static BigDecimal number(String text) throws ApiException {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            throw ApiException.badRequest("The quantity '" + text + "' is not a number.");
        }
    }
}
