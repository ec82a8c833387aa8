// Stand-in for the app's backend (its real server cannot be had): the instalment-loan application
// (applicant, personal and work details, documents, two guarantors, the loan asked for).
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class LoanRoutes {
    private static final String[] DOCUMENTS = {"nrc_front_photo", "nrc_back_photo", "selfie_with_nrc", "family_registration_photo",
            "employee_card_photo", "employee_recommendation_letter", "pay_slip", "police_recommendation_photo"};

    private LoanRoutes() { }

    static void register(StandInServer s) {
        Store st = s.store;

        // Finds the applicant with this NRC, or opens a new application for it.
        s.on("POST", "check-customer", r -> {
            st.requireUser(r);
            String nrc = r.get("nrc_prefix") + "/" + r.get("nrc_code") + "(" + r.get("nrc_type") + ")" + r.get("nrc_number");
            if (r.get("nrc_number").length() != 6 || !r.get("nrc_number").matches("\\d+"))
                return Reply.fail(400, "The NRC number must be 6 digits.", Json.obj("instalment_user_id", 0, "customer_id", 0, "message", "The NRC number must be 6 digits."));
            for (Map<String, Object> a : st.loans.values())
                if (nrc.equals(a.get("nrc")))
                    return Reply.ok(Json.obj("instalment_user_id", a.get("id"), "customer_id", a.get("customer_id"), "message", "Existing applicant."));
            Map<String, Object> customer = st.userByPhone(r.get("phone_no"));
            if (customer == null) customer = AccountRoutes.newUser(st, r.get("phone_no"), "95");
            long id = st.newId();
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", id);
            a.put("customer_id", Store.id(customer));
            a.put("nrc", nrc);
            for (String k : new String[]{"nrc_prefix", "nrc_code", "nrc_type", "nrc_number"}) a.put(k, r.get(k));
            a.put("phone", r.get("phone_no"));
            a.put("documents", new LinkedHashMap<String, Object>());
            a.put("guarantors", new ArrayList<Object>());
            st.loans.put(id, a);
            return Reply.ok(Json.obj("instalment_user_id", id, "customer_id", Store.id(customer), "message", "New applicant."));
        });

        s.on("POST", "mfi/submit-instalment-user-info", r -> {
            Map<String, Object> a = applicant(st, r);
            if (r.get("user_name").isBlank() || r.get("salary").isBlank()) return Reply.fail(400, "The name and salary are required.");
            for (String k : new String[]{"user_name", "dob", "gender", "company_name", "current_position", "salary", "company_address",
                    "work_email", "highest_education", "name", "ph_no", "home_address"}) a.put(k, r.get(k));
            String month = r.get("job_starting_month");
            a.put("job_starting_date", r.get("job_starting_year") + (month.isEmpty() ? "" : "/" + month));
            return Reply.ok(Json.obj("instalment_user_id", a.get("id"), "company_name", a.get("company_name")));
        });

        s.on("POST", "mfi/get-instalment-user-info", r -> {
            Map<String, Object> a = applicant(st, r);
            Map<String, Object> out = Json.obj("instalment_user_id", a.get("id"));
            for (String k : new String[]{"user_name", "dob", "gender", "phone", "nrc_prefix", "nrc_code", "nrc_type", "nrc_number",
                    "company_address", "current_position", "job_starting_date", "work_email", "company_name", "salary",
                    "highest_education", "name", "ph_no", "home_address"}) out.put(k, Store.str(a.get(k)));
            return Reply.ok(out);
        });

        // The four identity photos are required; the employee card, letters and pay slip are optional.
        s.on("POST", "mfi/submit-instalment-user-document-info", r -> {
            Map<String, Object> a = applicant(st, r);
            for (int k = 0; k < 4; k++) if (!r.files.containsKey(DOCUMENTS[k])) return Reply.fail(400, DOCUMENTS[k] + " is required.");
            Map<String, Object> docs = (Map<String, Object>) a.get("documents");
            for (String d : DOCUMENTS) if (r.files.containsKey(d)) docs.put(d, Store.image(r.base(), "doc-" + a.get("id"), d));
            return Reply.ok(Json.obj("instalment_user_id", a.get("id")));
        });

        s.on("POST", "mfi/get-instalment-user-document-info", r -> {
            Map<String, Object> docs = (Map<String, Object>) applicant(st, r).get("documents");
            Map<String, Object> out = Json.obj();
            for (String d : DOCUMENTS) out.put(d, Store.str(docs.get(d)));
            return Reply.ok(out);
        });

        s.on("POST", "mfi/submit-guarantor-info", r -> {
            Map<String, Object> a = applicant(st, r);
            List<Object> guarantors = new ArrayList<>();
            for (int k = 0; k < 2; k++) {
                String n = "[" + k + "]";
                if (r.get("name" + n).isBlank() || r.get("phone_no" + n).isBlank()) return Reply.fail(400, "Two guarantors are required.");
                if (Store.phoneKey(r.get("phone_no" + n)).equals(Store.phoneKey(Store.str(a.get("phone")))))
                    return Reply.fail(400, "A guarantor cannot be the applicant.");
                guarantors.add(Json.obj("time_guarantor_know_borrower", r.get("guarantor_know_borrower_year" + n) + "/"
                                + r.get("guarantor_know_borrower_month" + n),
                        "phone_no", r.get("phone_no" + n), "name", r.get("name" + n), "nrc_prefix", r.get("nrc_prefix" + n),
                        "nrc_type", r.get("nrc_type" + n), "nrc_code", r.get("nrc_code" + n), "nrc_number", r.get("nrc_number" + n)));
            }
            a.put("guarantors", guarantors);
            for (String d : new String[]{"guarantor1_selfie_with_nrc", "guarantor2_selfie_with_nrc"})
                if (r.files.containsKey(d)) ((Map<String, Object>) a.get("documents")).put(d, Store.image(r.base(), "doc-" + a.get("id"), d));
            return Reply.ok(Json.obj("instalment_user_id", a.get("id")));
        });

        s.on("POST", "mfi/get-guarantor-info", r -> {
            Map<String, Object> a = applicant(st, r);
            Map<String, Object> docs = (Map<String, Object>) a.get("documents");
            return Reply.ok(Json.obj("guarantor1_selfie_with_nrc", Store.str(docs.get("guarantor1_selfie_with_nrc")),
                    "guarantor2_selfie_with_nrc", Store.str(docs.get("guarantor2_selfie_with_nrc")), "instalment_user_id", a.get("id"),
                    "guarantors", a.get("guarantors")));
        });

        // The loan may be at most the seed's salary multiple of the stated salary.
        s.on("POST", "mfi/submit-loan-info", r -> {
            Map<String, Object> a = applicant(st, r);
            if (a.get("salary") == null) return Reply.fail(400, "Please give the applicant's details first.", refused(a, r));
            if (((Map<String, Object>) a.get("documents")).size() < 4) return Reply.fail(400, "Please give the documents first.", refused(a, r));
            if (((List<Object>) a.get("guarantors")).size() < 2) return Reply.fail(400, "Please give two guarantors first.", refused(a, r));
            long amount = r.num("applied_loan_amount", 0), cap = Store.num(a.get("salary")) * Store.num(st.seed.getOrDefault("loan_salary_multiple", 10L));
            if (amount <= 0 || amount > cap) return Reply.fail(400, "The loan must be between 1 and " + cap + ".", refused(a, r));
            a.put("loan", Json.obj("applied_loan_amount", String.valueOf(amount), "applied_loan_date", Store.now().substring(0, 10),
                    "loan_status", "pending", "agent_id", r.num("agent_id", 0), "prefer_loan_period", r.get("prefer_loan_period"),
                    "loan_purpose", r.get("loan_purpose"), "customer_id", r.num("customer_id", 0)));
            Map<String, Object> out = Json.obj("instalment_user_id", a.get("id"));
            out.putAll((Map<String, Object>) a.get("loan"));
            out.remove("customer_id");
            return Reply.ok(out);
        });
    }

    /** The loan data of a refused application, as the app's model needs it. */
    private static Map<String, Object> refused(Map<String, Object> a, StandInServer.Request r) {
        return Json.obj("instalment_user_id", a.get("id"), "applied_loan_amount", r.get("applied_loan_amount"), "applied_loan_date", "",
                "loan_status", "refused", "agent_id", r.num("agent_id", 0), "prefer_loan_period", r.get("prefer_loan_period"),
                "loan_purpose", r.get("loan_purpose"));
    }

    private static Map<String, Object> applicant(Store st, StandInServer.Request r) {
        st.requireUser(r);
        Map<String, Object> a = st.loans.get((long) r.num("instalment_user_id", 0));
        if (a == null) throw new StandInServer.Answer(404, "Applicant not found");
        return a;
    }
}
