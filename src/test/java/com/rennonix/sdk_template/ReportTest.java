/*
 * Sends every dataType through upDataNative, plus roleCreateUp. It then checks, from the gateway's
 * recorded reports, which report type each call produces and which fields the first report
 * carries.
 */
package com.rennonix.sdk_template;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Map;
import java.util.stream.Collectors;

import stub.host.Start;

public class ReportTest extends HostTest {

    private static final String ROLE = "{\"roleId\":\"r1\",\"serverId\":\"s1\",\"serverName\":\"S1\",\"roleName\":\"Hero\",\"roleLevel\":\"7\"";

    private String types() {
        // Drops the active reports the gateway also records, so only the calls made here count.
        return gateway.reports.stream().map(r -> r.get("type")).filter(t -> !t.equals("active")).collect(Collectors.joining(" "));
    }

    @Test
    public void eachDataTypeReachesItsReportWithItsFieldsAndOthersNone() throws Exception {
        // Each report type is reachable by name or by digit, from create or 1 through serverEnter
        // or 4, while quit sends no report.
        for (String dataType : new String[]{"create", "1", "enter", "2", "levelup", "3", "serverEnter", "4", "quit"}) {
            Start.call("upDataNative", ROLE + ",\"dataType\":\"" + dataType + "\"}");
        }
        Start.call("roleCreateUp", ROLE + "}");
        // A create that carries only roleId still yields a roleCreate report.
        Start.call("upDataNative", "{\"roleId\":\"r1\",\"dataType\":\"create\"}");
        assertEquals("roleCreate roleCreate roleEnter roleEnter roleLevelUp roleLevelUp serverEnter serverEnter roleCreate", types());
        Map<String, String> report = gateway.reports.get(0);
        assertEquals("roleCreate Immortal Crasher s1 S1 r1 Hero 7", String.join(" ", report.get("type"), report.get("gameName"),
                report.get("serverId"), report.get("serverName"), report.get("roleId"), report.get("roleName"), report.get("roleLevel")));
        long seconds = Long.parseLong(gateway.reports.stream().filter(r -> r.get("type").equals("serverEnter")).findFirst().get().get("time"));
        // serverEnter's time is in Unix seconds, with 5 seconds of drift allowed.
        assertEquals(System.currentTimeMillis() / 1000, seconds, 5);
    }
}
