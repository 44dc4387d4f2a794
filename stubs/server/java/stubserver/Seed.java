// Stand-in for the app's server data: loads seed.json and makes the files it names (PDFs with PDFBox, PNG covers and
// banners with ImageIO, a placeholder APK).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Seed {
    /** PDFBox logs its font cache and font fall-backs as warnings; kept here so the level holds. */
    private static final Logger PDFBOX_LOG = Logger.getLogger("org.apache.pdfbox");

    static {
        PDFBOX_LOG.setLevel(Level.SEVERE);
    }

    private Seed() {
    }

    static JSONObject load() throws IOException {
        try (InputStream in = Seed.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IOException("stubserver/seed.json is not on the class path");
            return JSON.parseObject(new String(StubServer.readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        }
    }

    /** Fills the state and the store from the seed; returns the APK file's bytes. */
    static byte[] fill(State st, ObjectStore store) throws IOException {
        for (Object o : st.seed.getJSONArray("contents")) {
            JSONObject j = (JSONObject) o;
            State.Content c = new State.Content();
            c.contentId = j.getLongValue("contentId");
            c.title = j.getString("title");
            c.author = j.getString("author");
            c.summary = j.getString("summary");
            c.price = j.getIntValue("price");
            c.page = j.getIntValue("page");
            c.categoryId = j.getLongValue("categoryId");
            c.recommend = j.getBooleanValue("recommend");
            c.enabled = !Boolean.FALSE.equals(j.getBoolean("enabled"));
            c.creationTime = st.now();
            c.files = "pdf/gm-" + c.contentId + ".pdf";
            c.images = "cover/" + c.contentId + ".png";
            store.put(c.files, pdf(c.contentId, c.page, j.getString("password")), "application/pdf");
            store.put(c.images, png(180, 240, c.contentId), "image/png");
            st.contents.put(c.contentId, c);
        }
        for (Object o : st.seed.getJSONArray("banners")) {
            JSONObject b = (JSONObject) o;
            store.put(b.getString("photos"), png(750, 300, b.getLongValue("bannerId") + 20), "image/png");
        }
        for (Object o : st.seed.getJSONArray("accounts")) {
            JSONObject a = (JSONObject) o;
            State.User u = st.newUser(1, a.getString("telephone"), a.getString("nickName"));
            u.password = a.getString("password");
            u.updated = a.getBooleanValue("updated");
            if (a.containsKey("vipDays")) u.vipEnd = st.today().plusDays(a.getIntValue("vipDays"));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Update package stand-in, version " + st.seed.getJSONObject("appVersion").getString("androidVersion") + "\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** A PDF whose every page shows "Page n / N"; with a password it opens only with that user password. */
    static byte[] pdf(long contentId, int pages, String password) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            for (int i = 1; i <= pages; i++) {
                PDPage page = new PDPage(PDRectangle.A5);
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(PDType1Font.HELVETICA_BOLD, 36);
                    cs.newLineAtOffset(60, 320);
                    cs.showText("Page " + i + " / " + pages);
                    cs.setFont(PDType1Font.HELVETICA, 14);
                    cs.newLineAtOffset(0, -40);
                    cs.showText("Content " + contentId);
                    cs.endText();
                }
            }
            if (password != null) {
                StandardProtectionPolicy policy = new StandardProtectionPolicy(password + "-owner", password, new AccessPermission());
                policy.setEncryptionKeyLength(128);
                doc.protect(policy);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    /** The page count of a PDF, or 0 when it can't be read (not a PDF, or password-protected). */
    static int pageCount(byte[] pdf) {
        try (PDDocument doc = PDDocument.load(pdf)) {
            return doc.getNumberOfPages();
        } catch (IOException e) {
            return 0;
        }
    }

    /** A plain picture (no text, so no fonts are needed): a coloured ground with a lighter band. */
    static byte[] png(int width, int height, long seed) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((seed * 0.13f) % 1f, 0.55f, 0.8f));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.getHSBColor((seed * 0.13f) % 1f, 0.25f, 0.95f));
        g.fillRect(width / 8, height / 3, width * 3 / 4, height / 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
