package com.meituan.android.downloadmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.meituan.android.downloadmanager.callback.DownloadCallback;
import com.meituan.android.downloadmanager.model.DownloadInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {

    @Test
    public void savesTheFileIntoTheFolderAndReportsAFailedRequest() throws Exception {
        byte[] content = new byte[100_000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/files/replay", exchange -> {
            exchange.sendResponseHeaders(200, content.length);
            exchange.getResponseBody().write(content);
            exchange.close();
        });
        CountDownLatch requested = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        server.createContext("/files/slow", exchange -> {
            requested.countDown();
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, 1);
            exchange.getResponseBody().write(1);
            exchange.close();
        });
        server.createContext("/files/missing", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "task-1");
            LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();
            DownloadCallback callback = new DownloadCallback() {
                @Override
                public void onLoadStart(DownloadInfo info) {
                    events.add("start " + info.totalBytes);
                }

                @Override
                public void onLoadProgress(DownloadInfo info) {
                }

                @Override
                public void onLoadComplete(DownloadInfo info) {
                    events.add(info);
                }

                @Override
                public void onLoadTimeOut(Exception e) {
                    events.add(e);
                }

                @Override
                public void onLoadFailure(Exception e) {
                    events.add(e);
                }
            };
            DownloadManager2 manager = DownloadManager2.getInstance(RuntimeEnvironment.getApplication());
            manager.download(base + "replay", dir.getPath(), "uuid", ".dat", callback);
            assertEquals("start 100000", events.poll(10, TimeUnit.SECONDS));
            DownloadInfo done = (DownloadInfo) events.poll(10, TimeUnit.SECONDS);
            assertEquals(new File(dir, "replay.dat").getAbsolutePath(), done.filePath);
            assertEquals(content.length, done.currentBytes);
            assertArrayEquals(content, Files.readAllBytes(new File(done.filePath).toPath()));

            // The same file asked for again while its download runs is one download.
            manager.download(base + "slow", dir.getPath(), "uuid", "", callback);
            assertTrue(requested.await(10, TimeUnit.SECONDS));
            manager.download(base + "slow", dir.getPath(), "uuid", "", callback);
            release.countDown();
            assertEquals("start 1", events.poll(10, TimeUnit.SECONDS));
            assertEquals(new File(dir, "slow").getAbsolutePath(), ((DownloadInfo) events.poll(10, TimeUnit.SECONDS)).filePath);
            assertNull(events.poll(500, TimeUnit.MILLISECONDS));

            manager.download(base + "missing", dir.getPath(), "uuid", "", callback);
            assertEquals("java.io.IOException", events.poll(10, TimeUnit.SECONDS).getClass().getName());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anEncodedSlashInTheFileNameStaysInTheFolder() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write(new byte[] {1, 2, 3});
            exchange.close();
        });
        server.start();
        try {
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "task-2");
            LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();
            DownloadManager2.getInstance(RuntimeEnvironment.getApplication()).download(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/files/..%2Foutside", dir.getPath(), "uuid", ".dat",
                    new DownloadCallback() {
                        @Override
                        public void onLoadStart(DownloadInfo info) {
                        }

                        @Override
                        public void onLoadProgress(DownloadInfo info) {
                        }

                        @Override
                        public void onLoadComplete(DownloadInfo info) {
                            events.add(info);
                        }

                        @Override
                        public void onLoadTimeOut(Exception e) {
                            events.add(e);
                        }

                        @Override
                        public void onLoadFailure(Exception e) {
                            events.add(e);
                        }
                    });
            DownloadInfo done = (DownloadInfo) events.poll(10, TimeUnit.SECONDS);
            assertEquals(new File(dir, "outside.dat").getAbsolutePath(), done.filePath);
            assertFalse(new File(dir.getParentFile(), "outside.dat").exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aParcelledDownloadInfoKeepsItsProgressAndFile() {
        DownloadInfo info = new DownloadInfo();
        info.downloadId = 7;
        info.totalBytes = 100;
        info.url = "http://files.example/a";
        info.currentBytes = 40;
        info.filePath = "/data/a.dat";
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DownloadInfo read = DownloadInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(7, read.downloadId);
        assertEquals(100, read.totalBytes);
        assertEquals("http://files.example/a", read.url);
        assertEquals(40, read.currentBytes);
        assertEquals("/data/a.dat", read.filePath);
    }
}
