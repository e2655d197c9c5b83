// Stand-in for the app's REST backend (app/api/SiteApi.java): the process-manager endpoints (summary, approved files, coordination schedules, phases).
package backend;

import com.google.gson.annotations.SerializedName;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * SiteApi.getContractSummary, getApprovedFiles, getFile, getCoordinationSchedules and
 * getPhaseOptions, the approved files' PDFs (downloaded over HTTPS, as the app's FileDownloadTask
 * only takes HTTPS) and the menu's sample photos.
 */
final class ProcessEndpoints {
    /** An approved file of a contract, as FileAttachment reads it. */
    static final class ApprovedFile {
        transient String contractId;
        @SerializedName("id")
        String id;
        @SerializedName("name")
        String name;
        @SerializedName("fileURL")
        String fileURL;
        @SerializedName("fileExtension")
        String fileExtension;
        @SerializedName("fileSize")
        int fileSize;

        ApprovedFile(String contractId, String id, String name) {
            this.contractId = contractId;
            this.id = id;
            this.name = name;
            this.fileURL = "files/" + id + "/content";
            this.fileExtension = "pdf";
            this.fileSize = pdf(name).length;
        }
    }

    /** A coordination schedule of a contract in a phase, as Combination reads it (100 = done). */
    static final class Schedule {
        transient String contractId;
        transient String phaseId;
        @SerializedName("name")
        String name;
        @SerializedName("progress")
        int progress;

        Schedule(String contractId, String phaseId, String name, int progress) {
            this.contractId = contractId;
            this.phaseId = phaseId;
            this.name = name;
            this.progress = progress;
        }
    }

    /** A phase of a project, as NamedItem reads it. */
    static final class Phase {
        transient String projectId;
        @SerializedName("id")
        String id;
        @SerializedName("name")
        String name;

        Phase(String projectId, String id, String name) {
            this.projectId = projectId;
            this.id = id;
            this.name = name;
        }
    }

    private final SiteBackend backend;

    ProcessEndpoints(SiteBackend backend) {
        this.backend = backend;
    }

    void register(Router router) {
        router.get("contracts/{contractId}/summary/", Router.Access.LOGIN, this::summary);
        router.get("contracts/{contractId}/approved-files/", Router.Access.LOGIN, this::approvedFiles);
        router.get("files/{id}/", Router.Access.LOGIN, this::fileLink);
        router.get("files/{id}/content", Router.Access.PUBLIC, this::fileContent);
        router.get("contracts/{contractId}/coordination-schedules/", Router.Access.LOGIN, this::schedules);
        router.get("ddl/{projectId}/phases/", Router.Access.LOGIN, this::phases);
        router.get("photos/{name}", Router.Access.PUBLIC, this::photo);
    }

    /** PagedResponse<ProjectTotals>: how many approved files, schedules and work items the contract has. */
    private Reply summary(Request request) throws ApiException {
        String contractId = contract(request).id;
        Map<String, Object> totals = new LinkedHashMap<>();
        totals.put("totalApprovedFiles", backend.store().approvedFiles.stream().filter(f -> f.contractId.equals(contractId)).count());
        totals.put("totalCoordinationSchedules", backend.store().schedules.stream().filter(s -> s.contractId.equals(contractId)).count());
        totals.put("totalWorkItems", backend.store().workItems.values().stream().filter(w -> w.contractId.equals(contractId)).count());
        return Reply.ok(totals);
    }

    /** A page of the contract's approved files whose name holds searchTerm. */
    private Reply approvedFiles(Request request) throws ApiException {
        String contractId = contract(request).id;
        List<ApprovedFile> found = new ArrayList<>();
        for (ApprovedFile file : backend.store().approvedFiles) {
            if (file.contractId.equals(contractId) && matches(file.name, request.query("searchTerm"))) {
                found.add(file);
            }
        }
        return Reply.page(found, request);
    }

    /** PagedResponse<String>: the HTTPS link the file is downloaded from. */
    private Reply fileLink(Request request) throws ApiException {
        return Reply.ok(backend.httpsBaseUrl() + file(request).fileURL);
    }

    private Reply fileContent(Request request) throws ApiException {
        return Reply.bytes(200, "application/pdf", pdf(file(request).name));
    }

    /**
     * A page of the contract's schedules: of the phase PhaseId when given, whose name holds
     * searchTerm, and of the SearchTypes given ("1" done, "0" not done; none: both).
     */
    private Reply schedules(Request request) throws ApiException {
        String contractId = contract(request).id;
        String phaseId = request.query("PhaseId");
        List<String> types = request.queries("SearchTypes");
        List<Schedule> found = new ArrayList<>();
        for (Schedule schedule : backend.store().schedules) {
            String type = schedule.progress == 100 ? "1" : "0";
            if (schedule.contractId.equals(contractId)
                    && (phaseId == null || phaseId.isEmpty() || phaseId.equals(schedule.phaseId))
                    && matches(schedule.name, request.query("searchTerm"))
                    && (types.isEmpty() || types.contains(type))) {
                found.add(schedule);
            }
        }
        return Reply.page(found, request);
    }

    /** PagedResponse<List<NamedItem>>: the project's phases whose name holds searchTerm. */
    private Reply phases(Request request) throws ApiException {
        String projectId = request.param("projectId");
        if (!backend.store().projects.containsKey(projectId)) {
            throw ApiException.notFound("No project " + projectId);
        }
        List<Phase> found = new ArrayList<>();
        for (Phase phase : backend.store().phases) {
            if (phase.projectId.equals(projectId) && matches(phase.name, request.query("searchTerm"))) {
                found.add(phase);
            }
        }
        return Reply.ok(found);
    }

    /** A sample site photo (JPEG), drawn here. */
    private Reply photo(Request request) throws ApiException {
        int seed = Math.abs(request.param("name").hashCode());
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(seed % 200, 120, 180), 320, 240, new Color(240, 200, seed % 150)));
        g.fillRect(0, 0, 320, 240);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new ApiException(500, e.toString());
        }
        return Reply.bytes(200, "image/jpeg", out.toByteArray());
    }

    private Contract contract(Request request) throws ApiException {
        Contract contract = backend.store().contracts.get(request.param("contractId"));
        if (contract == null) {
            throw ApiException.notFound("No contract " + request.param("contractId"));
        }
        return contract;
    }

    private ApprovedFile file(Request request) throws ApiException {
        List<ApprovedFile> files = new ArrayList<>(backend.store().approvedFiles);
        // The contracts' look-up documents (LookupEndpoints) download through here as well.
        files.addAll(backend.store().contractRecords);
        for (ApprovedFile file : files) {
            if (file.id.equals(request.param("id"))) {
                return file;
            }
        }
        throw ApiException.notFound("No file " + request.param("id"));
    }

    private static boolean matches(String name, String searchTerm) {
        return searchTerm == null || name.toLowerCase(Locale.ROOT).contains(searchTerm.trim().toLowerCase(Locale.ROOT));
    }

    /** A two-page PDF (A4): the title, then the title with "page 2". */
    static byte[] pdf(String title) {
        String text = title.replaceAll("[^ -~]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String first = "BT /F1 18 Tf 50 780 Td (" + text + ") Tj ET";
        String second = "BT /F1 18 Tf 50 780 Td (" + text + ", page 2) Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R 6 0 R] /Count 2 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + first.length() + " >>\nstream\n" + first + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 7 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + second.length() + " >>\nstream\n" + second + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
