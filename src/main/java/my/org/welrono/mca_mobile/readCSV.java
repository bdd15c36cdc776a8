package my.org.welrono.mca_mobile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a CSV stream into one String[] per line, the header line included as row 0. Fields are
 * split on every comma, and empty fields are kept, trailing ones too; quotes are left in place.
 */
public class readCSV {
    private InputStream inputStream;

    public readCSV(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public List<String[]> read() {
        List<String[]> resultList = new ArrayList<String[]>();
        // Decoded as UTF-8 whatever the platform default is.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        try {
            String csvLine;
            while ((csvLine = reader.readLine()) != null) {
                // Limit -1 keeps trailing empty fields: "a,,b," gives ["a", "", "b", ""], and an
                // empty line gives one empty field.
                resultList.add(csvLine.split(",", -1));
            }
            reader.close();
        } catch (IOException ex) {
            // Callers see an unchecked exception; read() declares none.
            throw new RuntimeException("Error in reading CSV file: " + ex);
        }
        return resultList;
    }
}
