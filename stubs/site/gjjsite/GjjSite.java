// Stand-in for the city housing-fund query site: a small HTTP server that answers GET zxcx.aspx
// from the accounts in a data file (stubs/site/accounts.tsv), with a page laid out as QueryTask
// parses it, or a page without #panel1 when no account matches. It takes the proxy form of the
// request line, so the app keeps its URL and http.proxyHost/http.proxyPort point it here.
// Start: java stubs/site/gjjsite/GjjSite.java [port] [data file]
package gjjsite;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GjjSite {

    static final Charset CHARSET = Charset.forName("GBK");

    // columns of the data file: sfz userid lmk name state balance lastYearBalance lastDate
    // lastMonth unit unitMonthly personalMonthly unitPercent personalPercent
    static final String PAGE = "<html><head><title>住房公积金查询</title></head><body><div id=\"panel1\"><table>"
            + "<tr><td>姓名：<span id=\"Label0\">%4$s</span></td><td>账户状态：<span id=\"Label1\">%5$s</span></td></tr>"
            + "<tr><td>本年余额：%6$s元 上年余额：%7$s元</td></tr>"
            + "<tr><td>最后缴存日期：<span id=\"Label7\">%8$s</span></td><td>缴至年月：<span id=\"Label8\">%9$s</span></td></tr>"
            + "<tr><td>单位月缴额：%11$s元 个人月缴额：%12$s元</td></tr>"
            + "<tr><td>单位比例：<span id=\"Label12\">%13$s</span></td><td>个人比例：<span id=\"Label13\">%14$s</span></td></tr>"
            + "<tr><td>单位名称：<span id=\"Label16\">%10$s</span></td></tr>"
            + "</table></div></body></html>";

    static final String NOT_FOUND = "<html><head><title>住房公积金查询</title></head><body><p>查无此人</p></body></html>";

    public static HttpServer start(int port, Path data) throws IOException {
        final List<String[]> accounts = new ArrayList<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8))
            if (!line.isBlank() && !line.startsWith("#"))
                accounts.add(line.split("\t", -1));

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/zxcx.aspx", exchange -> {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String page = NOT_FOUND;
            for (String[] account : accounts)
                if (matches(account, query.get("sfz"), query.get("userid"), query.get("lmk")))
                    page = String.format(PAGE, (Object[]) account);
            byte[] body = page.getBytes(CHARSET);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=" + CHARSET.name());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static boolean matches(String[] account, String sfz, String userId, String lmk) {
        return account[0].equals(sfz)
                && ((!userId.isEmpty() && account[1].equals(userId)) || (!lmk.isEmpty() && account[2].equals(lmk)));
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String name : new String[]{"sfz", "userid", "lmk"})
            query.put(name, "");
        if (rawQuery != null)
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return query;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/site/accounts.tsv");
        HttpServer server = start(port, data);
        System.out.println("housing-fund site stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }
}
