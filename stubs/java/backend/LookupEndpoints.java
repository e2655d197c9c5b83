// Stand-in for the app's REST backend (app/api/SiteApi.java): the look-up endpoints (a contract's documents and legal records, construction guidelines).
package backend;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * SiteApi.getContractRecords (Attachment pages; the files download through ProcessEndpoints'
 * files/{id}/), getLegalRecords (ChecklistItem pages), getGuideLines (NamedRef pages) and
 * getGuideLine (IncidentReport). The lists page and filter by searchTerm in the name or code.
 */
final class LookupEndpoints {
    /** A legal record of a contract, as ChecklistItem reads it. */
    static final class LegalRecord {
        transient String contractId;
        @SerializedName("id")
        String id;
        @SerializedName("code")
        String code;
        @SerializedName("name")
        String name;
        @SerializedName("isDone")
        Boolean isDone;

        LegalRecord(String contractId, String id, String code, String name, boolean isDone) {
            this.contractId = contractId;
            this.id = id;
            this.code = code;
            this.name = name;
            this.isDone = isDone;
        }
    }

    /** A construction guideline, as NamedRef (list) and IncidentReport (detail) read it. */
    static final class Guideline {
        @SerializedName("id")
        String id;
        @SerializedName("code")
        String code;
        @SerializedName("name")
        String name;
        @SerializedName("buildingCode")
        String buildingCode;
        @SerializedName("firstLevel")
        String firstLevel;
        @SerializedName("secondLevel")
        String secondLevel;
        @SerializedName("problemDetail")
        String problemDetail;
        @SerializedName("reasonDetail")
        String reasonDetail;
        @SerializedName("impactDetail")
        String impactDetail;
        @SerializedName("resoleDetail")
        String resoleDetail;
    }

    private final SiteBackend backend;

    LookupEndpoints(SiteBackend backend) {
        this.backend = backend;
    }

    void register(Router router) {
        router.get("contracts/{contractId}/records/", Router.Access.LOGIN, this::records);
        router.get("contracts/{contractId}/legal-records/", Router.Access.LOGIN, this::legalRecords);
        router.get("guideLines/", Router.Access.LOGIN, this::guidelines);
        router.get("guideLines/{recordId}/", Router.Access.LOGIN, this::guideline);
    }

    private Reply records(Request request) throws ApiException {
        String contractId = contract(request);
        List<ProcessEndpoints.ApprovedFile> found = new ArrayList<>();
        for (ProcessEndpoints.ApprovedFile file : backend.store().contractRecords) {
            if (file.contractId.equals(contractId) && request.matchesSearch(file.name, null)) {
                found.add(file);
            }
        }
        return Reply.page(found, request);
    }

    private Reply legalRecords(Request request) throws ApiException {
        String contractId = contract(request);
        List<LegalRecord> found = new ArrayList<>();
        for (LegalRecord record : backend.store().legalRecords) {
            if (record.contractId.equals(contractId) && request.matchesSearch(record.name, record.code)) {
                found.add(record);
            }
        }
        return Reply.page(found, request);
    }

    private Reply guidelines(Request request) throws ApiException {
        List<Guideline> found = new ArrayList<>();
        for (Guideline guideline : backend.store().guidelines) {
            if (request.matchesSearch(guideline.name, guideline.code)) {
                found.add(guideline);
            }
        }
        return Reply.page(found, request);
    }

    private Reply guideline(Request request) throws ApiException {
        for (Guideline guideline : backend.store().guidelines) {
            if (guideline.id.equals(request.param("recordId"))) {
                return Reply.ok(guideline);
            }
        }
        throw ApiException.notFound("No guideline " + request.param("recordId"));
    }

    private String contract(Request request) throws ApiException {
        if (!backend.store().contracts.containsKey(request.param("contractId"))) {
            throw ApiException.notFound("No contract " + request.param("contractId"));
        }
        return request.param("contractId");
    }
}
