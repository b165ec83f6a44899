// Small working replacement for the Pick-One survey server (PickOneConstants.SERVER_URL), which
// cannot be had here. JDK only, everything in memory, listening on 127.0.0.1 port 80:
//   java stubs/PickOneServer.java [outbox folder]
// Mails (the PIN of an address) go to the console and to a file named after the address in the
// outbox folder. Every reply is computed from what the app sent before.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PickOneServer {

    static final int SESSION_INVALID = 101, LOGIN_FAIL = 104, DONE = 105, FAILED = 106,
            INVALID_REQUEST = 107, NO_DATA = 108, GROUP_EXISTS = 110;
    static final String OK = "Operation Completed Successfully";
    static final String INTERNAL = "Internal server error. Please try after some time.";
    static final String[] CATEGORIES = {"General", "Education", "Entertainment", "Sports", "Technology"};

    static class User { String email, pin, imei; }
    static class Option { long id; String name, mediaUrl; int mediaType, count; }
    static class Question {
        long id; String definition, typeDesc; boolean sorted, mandatory; int type;
        List<Option> options = new ArrayList<>();
        List<String> texts = new ArrayList<>();
    }
    static class Survey {
        long id, categoryId, start, end; String name, creator; boolean template, listed;
        boolean lifeLong, editable, share, shareOnTwitter; int reportingDuration;
        List<Question> questions = new ArrayList<>();
        Set<String> recipients = new LinkedHashSet<>();
        Map<String, List<String[]>> answers = new LinkedHashMap<>();
    }
    static class Group { long id; String owner, name, members; }

    final Map<String, User> users = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<Long, Survey> surveys = new LinkedHashMap<>();
    final Map<Long, Group> groups = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    final Path outbox;
    long nextId = 1;

    PickOneServer(Path outbox) {
        this.outbox = outbox;
    }

    public static void main(String[] args) throws Exception {
        PickOneServer server = new PickOneServer(Paths.get(args.length > 0 ? args[0] : "outbox"));
        Files.createDirectories(server.outbox);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        System.out.println("Pick-One stub server on http://127.0.0.1:80, outbox " + server.outbox.toAbsolutePath());
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String reply;
            String type = "text/xml; charset=UTF-8";
            synchronized (this) {
                if (path.equals("/MainServlet")) {
                    String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                    String req = query.get("req");
                    if (contentType != null && contentType.startsWith("multipart/form-data")) {
                        req = readMultipart(body, contentType);
                    }
                    reply = encode(main(req, exchange));
                } else if (path.equals("/AndroidNotificationServlet")) {
                    reply = encode(notification(query.get("time"), query.get("username")));
                } else if (path.equals("/MobileRegistrationServlet")) {
                    String user = escape(String.valueOf(query.get("username")));
                    reply = "<html><body><h2>Twitter registration</h2><p>Pick-One user " + user
                            + "</p><p>Sign in with Twitter to share the surveys of " + user + ".</p></body></html>";
                    type = "text/html; charset=UTF-8";
                } else if (files.containsKey(path.substring(1))) {
                    send(exchange, 200, "image/jpeg", files.get(path.substring(1)));
                    return;
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(exchange, 200, type, reply.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String encode(String xml) {
        return URLEncoder.encode(xml, StandardCharsets.UTF_8);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    /** Keeps each file part under its name and returns the "req" part. */
    String readMultipart(byte[] body, String contentType) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String req = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerValue(headers, "name");
            if ("req".equals(name)) {
                req = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            } else if (name != null) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return req;
    }

    static String headerValue(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    // ---- requests ----

    String main(String req, HttpExchange exchange) throws Exception {
        if (req == null || req.isEmpty()) {
            return response(INVALID_REQUEST, INTERNAL, "");
        }
        Element request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(req.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        String code = request.getAttribute("code");
        Map<String, String> params = new HashMap<>();
        for (Element p : children(request, "Parameter")) {
            params.put(p.getAttribute("name"), p.getAttribute("value"));
        }
        switch (code) {
            case "CREATE_USER": return createUser(child(request, "User"));
            case "RESEND_PIN": return resendPin(params.get("EMAIL"));
            case "REG_DEVICE": return login(child(request, "User"), exchange);
            default: break;
        }
        String me = sessions.get(sessionOf(exchange));
        if (me == null) {
            return response(SESSION_INVALID, INTERNAL, "");
        }
        switch (code) {
            case "CHANGE_PASSWORD": return changePin(me, params);
            case "GET_SURVEY_CATEGORY_LIST": return categories();
            case "CREATE_SURVEY": return createSurvey(me, child(request, "Survey"), false);
            case "CREATE_TEMPLATE": return createSurvey(me, child(request, "Survey"), true);
            case "GET_SURVEYS_FOR_ME": return page(forMe(me, -1), params);
            case "GET_SURVEYS_BY_ME": return page(byMe(me), params);
            case "GET_SURVEY_DETAILS": return details(child(request, "Survey"));
            case "ANS_QUESTION": return answer(me, child(request, "SurveyRes"));
            case "GET_GROUP_NAME": return groupNames(me);
            case "ADD_GROUP_RECIPIENT": return addGroup(me, params);
            case "RETRIEVE_GROUP_RECIPIENT": return retrieveGroup(me, params.get("GROUP_NAME"));
            case "UPDATE_GROUP_RECIPIENT": return updateGroup(me, params);
            case "DELETE_GROUP_RECIPIENT": return deleteGroup(me, params.get("GROUP_NAME"));
            case "GET_SURVEY_TEMPLETS": return templates(me);
            case "UPDATE_TEMPLATE": return updateTemplate(me, child(request, "Survey"));
            case "DELETE_TEMPLATE": return deleteTemplate(me, params.get("SURVEY_TEMPLATE_ID"));
            default: return response(INVALID_REQUEST, INTERNAL, "");
        }
    }

    String createUser(Element user) throws IOException {
        String email = user == null ? "" : user.getAttribute("username").trim();
        if (email.isEmpty()) {
            return response(FAILED, INTERNAL, "");
        }
        if (users.containsKey(email)) {
            return response(FAILED, "User already exists", "");
        }
        User u = new User();
        u.email = email;
        u.pin = String.valueOf(1000 + random.nextInt(9000));
        u.imei = user.getAttribute("imeiNo");
        users.put(email, u);
        mail(u);
        return response(DONE, OK, "");
    }

    String resendPin(String email) throws IOException {
        User u = users.get(email);
        if (u == null) {
            return response(FAILED, INTERNAL, "");
        }
        mail(u);
        return response(DONE, OK, "");
    }

    void mail(User u) throws IOException {
        String text = "To: " + u.email + "\nSubject: Your Pick-One PIN\n\nYour Pick-One PIN is " + u.pin + "\n";
        System.out.println("MAIL " + text);
        Files.writeString(outbox.resolve(u.email), text);
    }

    String login(Element user, HttpExchange exchange) {
        User u = user == null ? null : users.get(user.getAttribute("username"));
        if (u == null) {
            return response(FAILED, INTERNAL, "");
        }
        if (!u.pin.equals(user.getAttribute("password"))) {
            return response(LOGIN_FAIL, "Invalid Pin", "");
        }
        u.imei = user.getAttribute("imeiNo");
        String session = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(session, u.email);
        exchange.getResponseHeaders().add("Set-Cookie", "PICKSESSION=" + session + "; Path=/");
        return response(DONE, OK, "<User username=\"" + escape(u.email) + "\"/>");
    }

    static String sessionOf(HttpExchange exchange) {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String cookie : header.split(";")) {
                    String c = cookie.trim();
                    if (c.startsWith("PICKSESSION=")) {
                        return c.substring(12);
                    }
                }
            }
        }
        return null;
    }

    String changePin(String me, Map<String, String> params) {
        User u = users.get(me);
        if (!u.pin.equals(params.get("OLD_PASS")) || params.get("NEW_PASS") == null || params.get("NEW_PASS").isEmpty()) {
            return response(FAILED, INTERNAL, "");
        }
        u.pin = params.get("NEW_PASS");
        return response(DONE, OK, "");
    }

    String categories() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CATEGORIES.length; i++) {
            sb.append("<SurveyCategory idCategory=\"").append(i + 1).append("\" category=\"").append(CATEGORIES[i]).append("\"/>");
        }
        return response(DONE, OK, sb.toString());
    }

    String createSurvey(String me, Element element, boolean templateOnly) {
        if (element == null) {
            return response(INVALID_REQUEST, INTERNAL, "");
        }
        Survey s = new Survey();
        s.id = nextId++;
        s.creator = me;
        s.start = System.currentTimeMillis();
        s.name = element.getAttribute("name");
        s.end = number(element.getAttribute("endTime"));
        s.template = templateOnly || "true".equals(element.getAttribute("isTemplet"));
        s.listed = !templateOnly;
        Element category = child(element, "SurveyCategory");
        s.categoryId = category == null ? 1 : number(category.getAttribute("idCategory"));
        readProperty(s, child(element, "SurveyProperty"));
        s.questions = readQuestions(element, true);
        Element recipients = child(element, "Recipients");
        if (recipients != null) {
            for (String address : recipients.getAttribute("recipients").split(",")) {
                addRecipient(s, address);
            }
            for (String name : recipients.getAttribute("recipientGroup").split(",")) {
                Group g = groupNamed(me, name.trim());
                if (g != null) {
                    for (String address : g.members.split(",")) {
                        addRecipient(s, address);
                    }
                }
            }
        }
        surveys.put(s.id, s);
        return response(DONE, templateOnly ? "Template created successfully." : "Survey created successfully.", "");
    }

    static void addRecipient(Survey s, String address) {
        if (!address.trim().isEmpty()) {
            s.recipients.add(address.trim());
        }
    }

    static void readProperty(Survey s, Element p) {
        if (p != null) {
            s.lifeLong = "true".equals(p.getAttribute("lifeLong"));
            s.editable = "true".equals(p.getAttribute("iseditable"));
            s.share = "true".equals(p.getAttribute("isshare"));
            s.shareOnTwitter = "true".equals(p.getAttribute("shareOnTwitter"));
            s.reportingDuration = (int) number(p.getAttribute("reportingDuration"));
        }
    }

    /** Questions of a Survey element; fresh ids for all when fresh is set, else for those without. */
    List<Question> readQuestions(Element survey, boolean fresh) {
        List<Question> list = new ArrayList<>();
        Element wrapper = child(survey, "Questions");
        if (wrapper == null) {
            return list;
        }
        for (Element qe : children(wrapper, "Question")) {
            Question q = new Question();
            q.id = fresh || qe.getAttribute("idQuestion").isEmpty() ? nextId++ : number(qe.getAttribute("idQuestion"));
            q.definition = qe.getAttribute("defination");
            q.sorted = "true".equals(qe.getAttribute("sorted"));
            q.mandatory = "true".equals(qe.getAttribute("mandatory"));
            Element type = child(qe, "QuestionType");
            q.type = type == null ? 3 : (int) number(type.getAttribute("type"));
            q.typeDesc = type == null ? "" : type.getAttribute("typeDesc");
            for (Element oe : children(qe, "QueOption")) {
                Option o = new Option();
                o.id = fresh || oe.getAttribute("idQueOption").isEmpty() ? nextId++ : number(oe.getAttribute("idQueOption"));
                o.name = oe.getAttribute("optionName");
                o.mediaUrl = oe.getAttribute("mediaUrl");
                o.mediaType = (int) number(oe.getAttribute("mediaType"));
                q.options.add(o);
            }
            list.add(q);
        }
        return list;
    }

    boolean running(Survey s) {
        return s.lifeLong || s.end > System.currentTimeMillis();
    }

    List<Survey> forMe(String me, long after) {
        List<Survey> list = new ArrayList<>();
        for (Survey s : surveys.values()) {
            if (s.listed && s.recipients.contains(me) && running(s) && s.start > after) {
                list.add(s);
            }
        }
        list.sort(NEWEST_FIRST);
        return list;
    }

    List<Survey> byMe(String me) {
        List<Survey> list = new ArrayList<>();
        for (Survey s : surveys.values()) {
            if (s.listed && s.creator.equals(me)) {
                list.add(s);
            }
        }
        list.sort(NEWEST_FIRST);
        return list;
    }

    static final Comparator<Survey> NEWEST_FIRST = (a, b) -> a.start != b.start ? Long.compare(b.start, a.start) : Long.compare(b.id, a.id);

    String page(List<Survey> list, Map<String, String> params) {
        int size = (int) Math.max(1, number(params.get("PAGE_SIZE")));
        int page = (int) Math.max(1, number(params.get("PAGE_NO")));
        int from = (page - 1) * size;
        if (from >= list.size()) {
            return response(NO_DATA, "No data", "");
        }
        return surveysResponse(list.subList(from, Math.min(list.size(), from + size)), false);
    }

    String surveysResponse(List<Survey> list, boolean withQuestions) {
        StringBuilder sb = new StringBuilder();
        for (Survey s : list) {
            writeSurvey(sb, s, withQuestions);
        }
        return response(DONE, OK, sb.toString());
    }

    String details(Element element) {
        Survey s = element == null ? null : surveys.get(number(element.getAttribute("idSurvey")));
        if (s == null) {
            return response(NO_DATA, "No data", "");
        }
        return surveysResponse(List.of(s), true);
    }

    String answer(String me, Element res) {
        if (res == null) {
            return response(INVALID_REQUEST, INTERNAL, "");
        }
        List<String[]> given = new ArrayList<>();
        Survey survey = null;
        for (Element qe : children(res, "Question")) {
            long id = number(qe.getAttribute("idQuestion"));
            for (Survey s : surveys.values()) {
                if (question(s, id) != null) {
                    survey = s;
                }
            }
            StringBuilder options = new StringBuilder();
            for (Element oe : children(qe, "QueOption")) {
                options.append(oe.getAttribute("idQueOption")).append(',');
            }
            given.add(new String[]{String.valueOf(id), options.toString(), qe.getAttribute("commentDesc")});
        }
        if (survey == null) {
            return response(NO_DATA, "No data", "");
        }
        List<String[]> earlier = survey.answers.get(me);
        if (earlier != null && !survey.editable) {
            return response(FAILED, INTERNAL, "");
        }
        if (earlier != null) {
            count(survey, earlier, -1);
        }
        count(survey, given, 1);
        survey.answers.put(me, given);
        return response(DONE, OK, "");
    }

    /** Adds (sign 1) or takes back (sign -1) one user's answers: option counts and text answers. */
    static void count(Survey survey, List<String[]> answers, int sign) {
        for (String[] a : answers) {
            Question q = question(survey, number(a[0]));
            if (q == null) {
                continue;
            }
            for (String option : a[1].split(",")) {
                for (Option o : q.options) {
                    if (!option.isEmpty() && o.id == number(option)) {
                        o.count += sign;
                    }
                }
            }
            if (!a[2].isEmpty()) {
                if (sign > 0) {
                    q.texts.add(a[2]);
                } else {
                    q.texts.remove(a[2]);
                }
            }
        }
    }

    static Question question(Survey s, long id) {
        for (Question q : s.questions) {
            if (q.id == id) {
                return q;
            }
        }
        return null;
    }

    Group groupNamed(String me, String name) {
        for (Group g : groups.values()) {
            if (g.owner.equals(me) && g.name.equals(name)) {
                return g;
            }
        }
        return null;
    }

    String groupNames(String me) {
        StringBuilder sb = new StringBuilder();
        for (Group g : groups.values()) {
            if (g.owner.equals(me)) {
                writeGroup(sb, g);
            }
        }
        return sb.length() == 0 ? response(NO_DATA, "No data", "") : response(DONE, OK, sb.toString());
    }

    String addGroup(String me, Map<String, String> params) {
        String name = String.valueOf(params.get("GROUP_NAME")).trim();
        if (groupNamed(me, name) != null) {
            return response(GROUP_EXISTS, "Group name '" + name + "' already exists.", "");
        }
        Group g = new Group();
        g.id = nextId++;
        g.owner = me;
        g.name = name;
        g.members = members(params.get("MEMBERS"));
        groups.put(g.id, g);
        return response(DONE, OK, "");
    }

    static String members(String raw) {
        return raw == null ? "" : raw.replace(" ", "");
    }

    String retrieveGroup(String me, String name) {
        Group g = groupNamed(me, name);
        if (g == null) {
            return response(NO_DATA, "No data", "");
        }
        StringBuilder sb = new StringBuilder();
        writeGroup(sb, g);
        return response(DONE, OK, sb.toString());
    }

    String updateGroup(String me, Map<String, String> params) {
        Group g = groups.get(number(params.get("ID_SURVEY_GROUP_RECIPIENT")));
        if (g == null || !g.owner.equals(me)) {
            return response(NO_DATA, "No data", "");
        }
        String name = String.valueOf(params.get("GROUP_NAME")).trim();
        Group other = groupNamed(me, name);
        if (other != null && other != g) {
            return response(GROUP_EXISTS, "Group name '" + name + "' already exists.", "");
        }
        g.name = name;
        g.members = members(params.get("MEMBERS"));
        return response(DONE, OK, "");
    }

    String deleteGroup(String me, String name) {
        Group g = groupNamed(me, name);
        if (g == null) {
            return response(NO_DATA, "No data", "");
        }
        groups.remove(g.id);
        return response(DONE, OK, "");
    }

    String templates(String me) {
        List<Survey> list = new ArrayList<>();
        for (Survey s : surveys.values()) {
            if (s.template && s.creator.equals(me)) {
                list.add(s);
            }
        }
        list.sort(NEWEST_FIRST);
        return list.isEmpty() ? response(NO_DATA, "No data", "") : surveysResponse(list, false);
    }

    String updateTemplate(String me, Element element) {
        Survey s = element == null ? null : surveys.get(number(element.getAttribute("idSurvey")));
        if (s == null || !s.template || !s.creator.equals(me)) {
            return response(NO_DATA, "No data", "");
        }
        s.questions = readQuestions(element, false);
        return response(DONE, OK, "");
    }

    String deleteTemplate(String me, String id) {
        Survey s = surveys.get(number(id));
        if (s == null || !s.template || !s.creator.equals(me)) {
            return response(NO_DATA, "No data", "");
        }
        if (s.listed) {
            s.template = false;
        } else {
            surveys.remove(s.id);
        }
        return response(DONE, OK, "");
    }

    String notification(String time, String username) {
        long after;
        try {
            after = time != null && time.matches("\\d+") ? Long.parseLong(time)
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return response(INVALID_REQUEST, INTERNAL, "");
        }
        List<Survey> list = forMe(String.valueOf(username), after);
        return list.isEmpty() ? response(NO_DATA, "No data", "") : surveysResponse(list, false);
    }

    // ---- XML ----

    static String response(int code, String message, String content) {
        return "<Response responsecode=\"" + code + "\">" + content + "<Message>" + escape(message) + "</Message></Response>";
    }

    void writeSurvey(StringBuilder sb, Survey s, boolean withQuestions) {
        sb.append("<Survey idSurvey=\"").append(s.id).append("\" name=\"").append(escape(s.name))
                .append("\" startTime=\"").append(s.start).append("\" endTime=\"").append(s.end)
                .append("\" isTemplet=\"").append(s.template).append("\" isActive=\"").append(running(s))
                .append("\" count=\"").append(s.answers.size()).append("\">");
        sb.append("<User username=\"").append(escape(s.creator)).append("\"/>");
        int category = (int) s.categoryId;
        sb.append("<SurveyCategory idCategory=\"").append(s.categoryId).append("\" category=\"")
                .append(category >= 1 && category <= CATEGORIES.length ? CATEGORIES[category - 1] : "").append("\"/>");
        sb.append("<SurveyProperty lifeLong=\"").append(s.lifeLong).append("\" iseditable=\"").append(s.editable)
                .append("\" isshare=\"").append(s.share).append("\" shareOnTwitter=\"").append(s.shareOnTwitter)
                .append("\" reportingDuration=\"").append(s.reportingDuration).append("\"/>");
        if (withQuestions) {
            sb.append("<Questions>");
            for (Question q : s.questions) {
                sb.append("<Question idQuestion=\"").append(q.id).append("\" defination=\"").append(escape(q.definition))
                        .append("\" sorted=\"").append(q.sorted).append("\" mandatory=\"").append(q.mandatory).append("\">");
                sb.append("<QuestionType type=\"").append(q.type).append("\" typeDesc=\"").append(escape(q.typeDesc)).append("\"/>");
                for (Option o : q.options) {
                    sb.append("<QueOption idQueOption=\"").append(o.id).append("\" optionName=\"").append(escape(o.name))
                            .append("\" mediaType=\"").append(o.mediaType).append("\" mediaUrl=\"").append(escape(o.mediaUrl))
                            .append("\" count=\"").append(o.count).append("\"/>");
                }
                sb.append("</Question>");
            }
            sb.append("</Questions>");
        }
        sb.append("</Survey>");
    }

    static void writeGroup(StringBuilder sb, Group g) {
        sb.append("<ContactGroup ID=\"").append(g.id).append("\" groupName=\"").append(escape(g.name))
                .append("\" groupContacts=\"").append(escape(g.members)).append("\"/>");
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Element child(Element parent, String name) {
        List<Element> list = children(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }

    static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(name)) {
                list.add((Element) n);
            }
        }
        return list;
    }

    static long number(String text) {
        try {
            return text == null || text.isEmpty() ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
