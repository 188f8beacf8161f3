/* Stand-in for the bonus server http://wx.bonus-service.example: answers from its own records on 127.0.0.1. */
package example.bonusservice;

import android.net.Uri;

import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Answers bonus summary, bonus list and withdrawal requests from in-memory records filled by
 * bindWeixin and addBonus, instead of from a remote service.
 */
public class BonusServer {

    private record Bonus(String uid, long created, int amount, String mobile) {
    }

    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    private final List<Bonus> bonuses = new ArrayList<>();
    private final Set<String> bound = new HashSet<>();
    private final Map<String, Integer> paid = new HashMap<>();

    public BonusServer() throws IOException {
        server.createContext("/bonus/", this::handle);
        server.start();
        // Makes this server the JVM's HTTP proxy, so plain-http requests to any host reach the
        // handler here instead of going over the network.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void bindWeixin(String uid) {
        bound.add(uid);
    }

    public synchronized void addBonus(String uid, long created, int amount, String mobile) {
        bonuses.add(new Bonus(uid, created, amount, mobile));
    }

    private int sum(String uid, Predicate<LocalDate> when) {
        return bonuses.stream().filter(bonus -> bonus.uid().equals(uid) && when.test(LocalDate.ofInstant(
                Instant.ofEpochSecond(bonus.created()), ZoneId.systemDefault()))).mapToInt(Bonus::amount).sum();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Uri form = Uri.parse("?" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String uid = form.getQueryParameter("uid");
        int total = sum(uid, date -> true);
        int balance = total - paid.getOrDefault(uid, 0);
        LocalDate today = LocalDate.now();
        YearMonth month = YearMonth.now();
        String reply;
        switch (exchange.getRequestURI().getPath()) {
            case "/bonus/summary":
                reply = String.format("{\"bind_weixin\":%d,\"balance\":%d,\"today_bonus\":%d,\"this_week_bonus\":%d,"
                        + "\"this_month_bonus\":%d,\"last_month_bonus\":%d,\"total_bonus\":%d}", bound.contains(uid) ? 1 : 0,
                        balance, sum(uid, today::equals), sum(uid, date -> !date.isBefore(today.with(DayOfWeek.MONDAY))),
                        sum(uid, date -> YearMonth.from(date).equals(month)),
                        sum(uid, date -> YearMonth.from(date).equals(month.minusMonths(1))), total);
                break;
            case "/bonus/index":
                reply = bonuses.stream().filter(bonus -> bonus.uid().equals(uid))
                        .sorted(Comparator.comparingLong(Bonus::created).reversed())
                        .skip(Long.parseLong(form.getQueryParameter("offset"))).limit(Long.parseLong(form.getQueryParameter("limit")))
                        .map(bonus -> String.format("{\"created\":%d,\"amount\":%d,\"mobile\":\"%s\"}",
                                bonus.created(), bonus.amount(), bonus.mobile())).collect(Collectors.joining(",", "[", "]"));
                break;
            default:
                int amount = Integer.parseInt(form.getQueryParameter("amount"));
                boolean done = bound.contains(uid) && amount > 0 && amount <= balance;
                paid.merge(uid, done ? amount : 0, Integer::sum);
                reply = String.format("{\"result\":\"%d\",\"message\":\"%s\"}", done ? 1 : 0,
                        done ? "提现成功" : "余额不足");
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
