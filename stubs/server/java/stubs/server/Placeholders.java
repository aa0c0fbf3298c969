// Stand-in for the app's backend (stubs/, not the real server): the bytes it serves where the
// real server would serve stored files: plain placeholder images (one solid colour each, the
// colour derived from the image's name so different images look different) and the update
// package named by examineUpdate (a small zip, not a real Android package).
package stubs.server;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Placeholders {

    private Placeholders() {
    }

    /** A solid-colour PNG; banners and ads are wide (2:1), everything else square. */
    static byte[] png(String name) throws IOException {
        boolean wide = name.startsWith("banner") || name.startsWith("ad-");
        int w = wide ? 400 : 200;
        int h = 200;
        float hue = (name.hashCode() & 0xffff) / 65536f;
        int rgb = Color.HSBtoRGB(hue, 0.55f, 0.80f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The update package: a zip of about 256 KB so a download shows progress. */
    static byte[] apk(String name, String version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Stand-in update package " + name + " (version " + version + ") from the stub backend.\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("assets/payload.bin"));
            byte[] payload = new byte[256 * 1024];
            new Random(version.hashCode()).nextBytes(payload);
            zip.write(payload);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    static String contentType(String fileName) {
        String f = fileName.toLowerCase();
        if (f.endsWith(".png")) return "image/png";
        if (f.endsWith(".jpg") || f.endsWith(".jpeg")) return "image/jpeg";
        if (f.endsWith(".gif")) return "image/gif";
        if (f.endsWith(".webp")) return "image/webp";
        if (f.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }
}
