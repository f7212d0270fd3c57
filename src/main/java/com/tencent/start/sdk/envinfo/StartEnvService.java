/*
 * Samples this app process's CPU and memory use about once a second and serves the latest values
 * to bound clients. onCreate starts a background thread. While the activity manager still lists
 * this service as running, the thread runs top for the current pid, matches the header row to the
 * process row by column position, and stores the results in two volatile fields. The binder
 * getters only read those fields, so callers never wait for a sample. Separate helpers read /proc
 * counters to form a ratio of process CPU time to total CPU time.
 */
package com.tencent.start.sdk.envinfo;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.tencent.start.sdk.report.CGLogger;
import com.tencent.start.sdk.utils.BuglyUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class StartEnvService extends Service {
    public StartEnvDebugThread startEnvDebugThread;
    /**
     * Captured once at construction, so every top run and /proc read targets the process hosting
     * this service.
     */
    public int                 startCurrentProcess = android.os.Process.myPid();
    /**
     * Divisor for top's CPU column, which can exceed 100 on multi-core devices; for example, 320
     * on 8 cores is stored as 40.
     */
    public int                 cpuCoreCounts       = Runtime.getRuntime().availableProcessors();
    /**
     * Written by the sampling thread and read through binder calls on other threads, hence
     * volatile; it stays 0 until a row with a CPU column has been parsed.
     */
    public volatile float      cpuUsage            = 0.0f;
    public volatile float      ramUsage            = 0.0f;

    /**
     * Returned by onBind; clients poll its getters, and these never trigger a sample themselves.
     */
    public class StartEnvBinder extends Binder {
        public float getCPUUsage() {
            return cpuUsage;
        }

        public float getRamUsage() {
            return ramUsage;
        }
    }

    public class StartEnvDebugThread extends Thread {
        @Override
        public void run() {
            // The loop ends by itself once the activity manager no longer lists this service, or
            // when that lookup fails.
            while (isServiceRunning()) {
                try {
                    getUsageByShellCmd();
                    // An interrupt is only reported and the loop carries on, so interrupting the
                    // thread does not stop it.
                    sleep(1000);
                } catch (InterruptedException e) {
                    BuglyUtils.postCatchedException(e);
                }
            }
            CGLogger.cglogd("StartEnvDebugThread exit.");
        }
    }

    /**
     * Reads total and process CPU ticks, waits 50 ms, and reads both again. It multiplies the
     * process difference by 100 and divides by the total difference using long division, so the
     * result is a whole percentage; for example, a process delta of 5 against a total delta of 50
     * gives 10.
     */
    private float calcCPUUsage() {
        long cpuTime1 = getTotalCpuTime();
        long appCpuTime1 = getProcessCpuTime(startCurrentProcess);

        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            BuglyUtils.postCatchedException(e);
        }

        long cpuTime2 = getTotalCpuTime();
        long appCpuTime2 = getProcessCpuTime(startCurrentProcess);

        // Both readings can be equal when the clock did not advance or both reads failed and
        // returned 0; returning 0 avoids dividing by zero.
        if ((cpuTime1 - cpuTime2) == 0) {
            return 0.0f;
        }

        long pidCpuCost = (appCpuTime1 - appCpuTime2) * 100L;
        return pidCpuCost / (cpuTime1 - cpuTime2);
    }

    /**
     * 获取当前进程的cpu时间
     *
     * @param pid 进程id
     * @return 当前进程cpu时间
     */
    private long getProcessCpuTime(int pid) {
        long re = 0;
        try {
            BufferedReader cpuInfoReader;
            // Only the first line of the stat file is read; after splitting on single spaces,
            // fields 13 to 16 are the process's user, system and waited-for children's user and
            // system ticks, and all four are summed.
            cpuInfoReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/stat")),
                    1000);
            String line = cpuInfoReader.readLine();
            cpuInfoReader.close();
            String[] cpuInfos = line.split(" ");

            re = Long.parseLong(cpuInfos[13]) + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])
                    + Long.parseLong(cpuInfos[16]);
        } catch (IOException ex) {
            CGLogger.cgloge("getProcessCpuTime IOException" + ex.toString());
        } catch (ArrayIndexOutOfBoundsException e) {
            CGLogger.cgloge("getProcessCpuTime ArrayIndexOutOfBoundsException" + e.toString());
        }

        return re;
    }

    /**
     * 获取CPU 总时间
     *
     * @return 系统CPU总时间
     */
    private long getTotalCpuTime() {
        long re = 0;
        try {
            BufferedReader cpuInfoReader;
            // The first line of /proc/stat begins "cpu" followed by two spaces, so the split
            // leaves an empty token at index 1; indexes 2 to 8 hold user, nice, system, idle,
            // iowait, irq and softirq, and all seven are summed.
            cpuInfoReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String line = cpuInfoReader.readLine();
            cpuInfoReader.close();
            String[] cpuInfos = line.split(" ");

            re = Long.parseLong(cpuInfos[2]) + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                    + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[5]) + Long.parseLong(cpuInfos[7])
                    + Long.parseLong(cpuInfos[8]);
        } catch (IOException ex) {
            CGLogger.cgloge("getTotalCpuTime IOException" + ex.toString());
        } catch (ArrayIndexOutOfBoundsException e) {
            CGLogger.cglogi("getTotalCpuTime ArrayIndexOutOfBoundsException" + e.toString());
        }
        return re;
    }

    /**
     * Matches this service's full class name against the running-services list; a missing manager,
     * a null list or any exception counts as not running and ends the sampling loop.
     */
    private boolean isServiceRunning() {
        try {
            ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }

            List<ActivityManager.RunningServiceInfo> services_list = manager.getRunningServices(Integer.MAX_VALUE);
            if (services_list == null) {
                return false;
            }

            for (ActivityManager.RunningServiceInfo info : services_list) {
                if ("com.tencent.start.sdk.envinfo.StartEnvService".equals(info.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public void getUsageByShellCmd() {
        // One iteration of top, limited to this pid, so the output holds a single header and
        // process row.
        String cmd = "top -n 1 -p " + startCurrentProcess;
        Runtime runtime = Runtime.getRuntime();
        Process process = null;
        String[] titles = null;
        String[] values = null;

        try {
            process = runtime.exec(cmd);
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while (((line = in.readLine()) != null)) {
                if (titles == null) {
                    // The header is recognized by containing PID, CPU and MEM, and is cut to start
                    // at PID, just as the process row is cut to start at the pid, so both split
                    // into aligned columns. The pattern also splits on "[%" and "] %", so
                    // bracketed headers give CPU and MEM as separate tokens.
                    if (line.contains("PID") && line.contains("CPU") && line.contains("MEM")) {
                        line = line.substring(line.indexOf("PID"));
                        titles = line.split("\\s+|\\[%|]\\s+%");
                    }
                } else {
                    // Every later line containing the pid digits replaces values, so the last
                    // matching line wins.
                    int index = line.indexOf(String.valueOf(startCurrentProcess));
                    if (index != -1) {
                        line = line.substring(index);
                        values = line.split("\\s+");
                    }
                }
            }
            in.close();

            if (titles != null && values != null) {
                // Columns are paired by index up to the shorter array; headers containing CPU set
                // cpuUsage and headers containing MEM set ramUsage.
                for (int i = 0; i < titles.length && i < values.length; i++) {
                    if (titles[i].contains("CPU")) {
                        cpuUsage = Float.valueOf(values[i]) / cpuCoreCounts;
                    } else if (titles[i].contains("MEM")) {
                        ramUsage = Float.valueOf(values[i]) * 1.0f;
                    }
                }
            }
        } catch (IOException e) {
            BuglyUtils.postCatchedException(e);
            CGLogger.cglogd("e=" + e.toString());
        } finally {
            // Destroyed in finally so the top child process is released even when reading throws.
            if (process != null) {
                process.destroy();
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new StartEnvBinder();
    }

    @Override
    public void onCreate() {
        // Sampling starts on creation, whether the service is bound or started.
        startEnvDebugThread = new StartEnvDebugThread();
        startEnvDebugThread.start();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY: after the system kills the service, it is not recreated unless a new
        // start request arrives.
        return Service.START_NOT_STICKY;
    }
}
