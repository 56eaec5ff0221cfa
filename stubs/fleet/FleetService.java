// Stand-in for the fleet web service, which can't be had here: a small working replacement on
// 127.0.0.1 port 80 that answers the app's two calls from plain text files in a data folder
// (stubs/ holds the shipped data):
//   phones.txt    registered phones, one IMEI a line
//   vehicles.txt  vehicleNo;deviceId;customer
//   readings.txt  deviceId;time;location;latitude;longitude;battery;power;fuel;rpm;sensors;coolant;
//                 speed;firmware;f16;f17;rightLevel;leftLevel;rightCapacity;leftCapacity;rightCode;leftCode
//   versions.txt  appCode;androidVersion
package fleet;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class FleetService {

    private static final byte[] KEY = "FtAppFleetKey247".getBytes(StandardCharsets.UTF_8);
    private static final int MAX_READINGS = 10;

    public static HttpServer start(Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/SRPortalServices/get/json/getAppVersion",
                exchange -> reply(exchange, appVersion(data, exchange.getRequestURI().getQuery())));
        server.createContext("/SSJS/service/user/text/lastUpdateV2", exchange -> reply(exchange,
                lastUpdate(data, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
        server.start();
        return server;
    }

    static String appVersion(Path data, String query) throws IOException {
        for (String line : lines(data, "versions.txt")) {
            String[] version = line.split(";");
            if (("appCode=" + version[0]).equals(query)) {
                return "[{\"androidVersion\":" + version[1] + "}]";
            }
        }
        return "{\"Error\":\"Unknown appCode\"}";
    }

    static String lastUpdate(Path data, String body) throws IOException {
        JsonObject request;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            byte[] json = cipher.doFinal(Base64.getDecoder().decode(body.trim()));
            request = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return status("3");
        }
        if (!lines(data, "phones.txt").contains(field(request, "imeiNumber"))) {
            return status("0");
        }
        String device = field(request, "deviceNumber");
        for (String line : lines(data, "vehicles.txt")) {
            String[] vehicle = line.split(";");
            if (device != null ? vehicle[1].equals(device) : vehicle[0].equals(field(request, "vehicleNumber"))) {
                List<String> readings = lines(data, "readings.txt").stream()
                        .filter(reading -> reading.startsWith(vehicle[1] + ";"))
                        .map(reading -> reading.substring(vehicle[1].length() + 1))
                        .sorted(Comparator.reverseOrder())
                        .limit(MAX_READINGS)
                        .collect(Collectors.toList());
                if (readings.isEmpty()) {
                    return "1;No Data" + ";-".repeat(22) + "#";
                }
                StringBuilder records = new StringBuilder();
                for (String reading : readings) {
                    records.append("1;").append(line).append(';').append(reading).append('#');
                }
                return records.toString();
            }
        }
        return status("2");
    }

    // a record that carries only its status; every field is non-empty, as the app's split needs
    private static String status(String code) {
        return code + ";-".repeat(23) + "#";
    }

    private static String field(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static List<String> lines(Path data, String file) throws IOException {
        return Files.readAllLines(data.resolve(file)).stream()
                .filter(line -> !line.isBlank()).collect(Collectors.toList());
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
