/*
 * Stand-in for the SDK's welfare server: an HTTP server on loopback holding the records of a JSON
 * file (an array of {roleId, serverId, gearId, status, name, time}). It answers the service-name
 * list request: records of the role, server, gear and, when given, status, counted and paged.
 */
package com.norlatro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Binds to a free loopback port that getAddress reports as a base URL, and replies HTTP 200 to
 * every request: code 1 with the total count and one 1-based page of matches, or code 0 when
 * roleId, serverId or userName is missing or empty, or a number fails to parse.
 */
public class WelfareServer {
    private final HttpServer server;
    private final JSONArray records;

    public WelfareServer(File recordsFile) throws Exception {
        records = new JSONArray(new String(Files.readAllBytes(recordsFile.toPath()), "UTF-8"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/welfare/serviceNameList", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String answer;
                try {
                    answer = answer(exchange.getRequestURI().getRawQuery()).toString();
                } catch (Exception e) {
                    answer = "{\"code\":0,\"msg\":\"参数错误\"}";
                }
                byte[] body = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
    }

    public String getAddress() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject answer(String query) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(nameValue[0], URLDecoder.decode(nameValue[1], "UTF-8"));
        }
        if (params.get("roleId").isEmpty() || params.get("serverId").isEmpty() || params.get("userName").isEmpty()) {
            throw new IllegalArgumentException();
        }
        int pageSize = Integer.parseInt(params.get("pageSize"));
        int from = (Integer.parseInt(params.get("page")) - 1) * pageSize;
        JSONArray list = new JSONArray();
        int count = 0;
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            boolean matches = true;
            for (String key : new String[] {"roleId", "serverId", "gearId", "status"}) {
                matches &= !params.containsKey(key) || params.get(key).equals(record.getString(key));
            }
            if (matches && count++ >= from && list.length() < pageSize) {
                list.put(record);
            }
        }
        return new JSONObject().put("code", 1).put("data", new JSONObject().put("count", count).put("list", list));
    }
}
