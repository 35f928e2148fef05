/*
 * Server settings. serverUrl and authUrl are built from baseUrl when the class loads, so changing
 * baseUrl later does not reach them.
 */
package app.report;

public class ReportConfig {
    // stand-in servers on this machine (stubs/server/server.py)
    public static String baseUrl = "http://localhost:8089/";
    public static String serverUrl = baseUrl + "ems/";
    public static String authUrl = baseUrl + "svp/";
    public static String scanModeKey = "scan_mode";
    public static int minAgentVersion = 10;
}
