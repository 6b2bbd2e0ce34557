package ixlevan.util;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {

    public enum ELogLevel {
        /**
         * writeLog compares ordinals, so these must stay ordered from least to most severe.
         */
        Debug, Info, Warning, Error,;
    }

    private ThreadLocal<SimpleDateFormat> timeformat = ThreadLocal.withInitial(() -> new SimpleDateFormat("dd-MM-yyyy @ HH:mm:ss:SS"));

    /**
     * Info by default, so debug lines are dropped until this is lowered to Debug.
     */
    private ELogLevel minImportance = ELogLevel.Info;
    private boolean dumpStackTraces;
    private BufferedWriter writer;

    /**
     * Sets the minimum severity of log events to display.
     * 
     * @param level - minimal severity.
     */
    public void setMinImportance(ELogLevel level) {
        this.minImportance = level;
    }

    public void setDumpStackTraces(boolean dumpStackTraces) {
        this.dumpStackTraces = dumpStackTraces;
    }

    /**
     * Output a log line to the console and, except for debug lines, to the output file.
     * 
     * @param level - severity of the log line.
     * @param line - log line.
     */
    private void writeLog(ELogLevel level, String line) {
        // Filter out logs of lesser importance.
        if (level.ordinal() < this.minImportance.ordinal()) {
            return;
        }

        System.out.println(line);

        // Debug lines reach only the console, never the file, even when minImportance lets them
        // through.
        if (writer != null && level != ELogLevel.Debug) {
            try {
                // Locking the writer keeps the line and its line break together when several
                // threads log; flushing each line keeps the file current.
                synchronized (writer) {
                    this.writer.write(line);
                    this.writer.write("\r\n");
                    this.writer.flush();
                }
            } catch (IOException ex) {
                System.out.println("Error logging to file!");
            }
        }
    }

    public void debug(Object system, String s) {
        this.writeLog(ELogLevel.Debug, timeformat.get().format(new Date()) + " - [" + system + "][#debug] " + s);
    }

    public void info(Object system, String s) {
        this.writeLog(ELogLevel.Info, timeformat.get().format(new Date()) + " - [" + system + "] " + s);
    }

    public void warning(Object system, String s) {
        this.writeLog(ELogLevel.Warning, timeformat.get().format(new Date()) + " - [" + system + "][#warning] " + s);
    }

    public void error(Object system, String s) {
        this.writeLog(ELogLevel.Error, timeformat.get().format(new Date()) + " - [" + system + "][#error] " + s);
    }

    public void error(Object system, String s, Exception ex) {
        if (this.dumpStackTraces) {
            this.writeLog(ELogLevel.Error, timeformat.get().format(new Date()) + " - [" + system + "][#error] " + s + "\r\n"
                    + convertStackTraceToString(ex));
        } else {
            // Without stack traces only the message is appended after a space, so the entry stays
            // on one line.
            this.error(system, s + " " + ex.getMessage());
        }
    }

    /**
     * Sets the log output file with a timestamp-based filename.
     * 
     * @return <code>true</code> if file opened, false if there was an error.
     */
    public boolean setDatedOutputFile() {
        String date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        // The file name becomes the day as dd-MM-yyyy plus the .log extension added by
        // setOutputFile.
        return this.setOutputFile(date);
    }

    /**
     * Sets the log output file.
     * 
     * @param fileName - file to write log lines to.
     * 
     * @return <code>true</code> if the file is opened succesfully.
     */
    public boolean setOutputFile(String fileName) {
        if (!fileName.endsWith(".log")) {
            fileName += ".log";
        }

        try {
            // Opens in append mode, so a second start on the same day continues the existing file.
            this.writer = new BufferedWriter(new FileWriter(fileName, true));
            return true;
        } catch (IOException ex) {
            System.out.println("ERROR creating new FileWriter for filename \"" + fileName + "\"");
        }

        return false;
    }

    /**
     * Converts exception's stacktrace to a string.
     * 
     * @param ex - Exception to dump.
     * 
     * @return stacktrace.
     */
    private static String convertStackTraceToString(Exception ex) {
        StringWriter sw = new StringWriter();
        // A null exception gives an empty string instead of a trace.
        if (ex != null) {
            ex.printStackTrace(new PrintWriter(sw));
        }

        return sw.toString();
    }
}
