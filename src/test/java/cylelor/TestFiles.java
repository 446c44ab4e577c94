package cylelor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import cylelor.simulator.SimulationProperties;

/**
 * Settings files for the tests, made from the project's test.properties.
 */
public class TestFiles {

    /** A file in the project's root. */
    public static File projectFile(String name) {
        // If basedir is not set, the parent is null and the name resolves against the working
        // directory.
        return new File(System.getProperty("basedir"), name);
    }

    /** Writes test.properties to the file, with the given key=value changes. */
    public static File writeProperties(File file, String... changes) throws IOException {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(projectFile("test.properties"))) {
            properties.load(in);
        }
        for (String change : changes) {
            // The limit of 2 keeps any further "=" in the value. A change without "=" throws
            // ArrayIndexOutOfBoundsException.
            String[] keyValue = change.split("=", 2);
            properties.setProperty(keyValue[0], keyValue[1]);
        }
        // getAbsoluteFile gives a bare file name such as "start.properties" a parent, where
        // getParentFile would give null.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        }
        return file;
    }

    /** Deletes the folder and all it holds, if it exists. */
    public static void delete(File folder) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        // Failed deletes are ignored.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
        folder.delete();
    }

    /** test.properties with the changes, read as SimulationProperties. */
    public static SimulationProperties properties(String... changes) throws IOException {
        File file = File.createTempFile("test", ".properties");
        file.deleteOnExit();
        return new SimulationProperties(writeProperties(file, changes).getPath());
    }
}
