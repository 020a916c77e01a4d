/*
 * Unpacks each listed AAR into its own folder and extracts the classes of its embedded jars into
 * one shared directory. main walks the list, write stores every entry below a root, unjar opens
 * nested jars in memory, and jetify rewrites support-library names in the class-file constant pool
 * using the JETIFY pairs.
 */
import static java.nio.charset.StandardCharsets.ISO_8859_1;

import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/**
 * Usage: java UnpackAars.java LIST OUT_DIR CLASSES_DIR
 * LIST holds the AAR paths (as maven-dependency-plugin's build-classpath writes them). Each AAR
 * is unpacked into OUT_DIR/<artifactId-version>/, and the classes of its classes.jar and
 * libs/*.jar into CLASSES_DIR. On the way, class files that still name the old support library
 * (ultraviewpager 1.0.7.8 does) are rewritten to the androidx names, as Jetifier would.
 */
public class UnpackAars {
  /**
   * Each pair is applied with plain substring replacement, so nested names such as
   * ViewPager$OnPageChangeListener change too.
   */
  static final String[][] JETIFY = {
    {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
    {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
    {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
  };

  public static void main(String[] args) throws IOException {
    Path out = Path.of(args[1]), classes = Path.of(args[2]);
    // trim drops the trailing newline so the last path stays intact.
    for (String aar : Files.readString(Path.of(args[0])).trim().split(File.pathSeparator)) {
      // For example, lib-1.0.aar becomes OUT_DIR/lib-1.0.
      Path dir = out.resolve(Path.of(aar).getFileName().toString().replaceFirst("\\.aar$", ""));
      try (var zip = new ZipInputStream(new FileInputStream(aar))) {
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
          if (e.isDirectory()) continue;
          // This reads only the current entry, up to its end.
          byte[] data = zip.readAllBytes();
          write(dir, e.getName(), data);
          // The pattern must match the whole name, so jars in subfolders of libs are skipped.
          if (e.getName().matches("classes\\.jar|libs/[^/]+\\.jar")) unjar(data, classes);
        }
      }
    }
  }

  static void unjar(byte[] jar, Path dest) throws IOException {
    try (var zip = new ZipInputStream(new ByteArrayInputStream(jar))) {
      for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
        if (e.isDirectory()) continue;
        byte[] data = zip.readAllBytes();
        // ISO_8859_1 maps every byte to one char, so the ASCII search cannot fail on binary data.
        if (e.getName().endsWith(".class") && new String(data, ISO_8859_1).contains("android/support/")) {
          data = jetify(data);
        }
        write(dest, e.getName(), data);
      }
    }
  }

  static void write(Path root, String name, byte[] data) throws IOException {
    Path p = root.resolve(name).normalize();
    // Names that climb out with .. or are absolute fail this check.
    if (!p.startsWith(root)) throw new IOException("entry outside its folder: " + name);
    Files.createDirectories(p.getParent());
    Files.write(p, data);
  }

  /** Only CONSTANT_Utf8 entries of the constant pool change, so nothing else in the file moves. */
  static byte[] jetify(byte[] b) throws IOException {
    var in = new DataInputStream(new ByteArrayInputStream(b));
    var bytes = new ByteArrayOutputStream();
    var out = new DataOutputStream(bytes);
    out.writeLong(in.readLong()); // magic, minor, major
    int count = in.readUnsignedShort();
    out.writeShort(count);
    // Pool indices start at 1, so count is one more than the slots.
    for (int i = 1; i < count; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      switch (tag) {
        case 1 -> {
          // Utf8 entries use readUTF's format, a two-byte length followed by modified UTF-8.
          String s = in.readUTF();
          for (String[] m : JETIFY) s = s.replace(m[0], m[1]);
          out.writeUTF(s);
        }
        case 7, 8, 16, 19, 20 -> out.writeShort(in.readUnsignedShort());
        case 15 -> { out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); }
        // Long and double constants take two slots.
        case 5, 6 -> { out.writeLong(in.readLong()); i++; }
        // Each of these tags carries four bytes.
        default -> out.writeInt(in.readInt()); // 3, 4, 9, 10, 11, 12, 17, 18
      }
    }
    in.transferTo(out);
    return bytes.toByteArray();
  }
}
