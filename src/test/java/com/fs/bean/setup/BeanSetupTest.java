/*
 * Runs BeanSetup scripts against in-memory H2 databases, then reads the item names with listagg,
 * ordered by id, to see which inserts took effect. DB_CLOSE_DELAY=-1 keeps each database alive
 * after BeanSetup's connection closes, so that names can still query it.
 */
package com.fs.bean.setup;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BeanSetupTest {
    @TempDir
    Path dir;

    String script(String text) throws Exception {
        return Files.writeString(dir.resolve("script.sql"), text).toString();
    }

    String names(String url) throws Exception {
        try (Connection con = DriverManager.getConnection(url, "sa", "");
             ResultSet rs = con.createStatement().executeQuery("select listagg(name, ',') within group (order by id) from item")) {
            rs.next();
            return rs.getString(1);
        }
    }

    @Test
    void scriptRunsAgainstTheDatabase() throws Exception {
        String url = "jdbc:h2:mem:setup;DB_CLOSE_DELAY=-1";
        // Lines starting with # are skipped, including the commented-out insert of id 3, and a
        // statement may span lines, so only ids 1 and 2 are stored.
        BeanSetup.main(new String[] { "-d", "org.h2.Driver", "-url", url, "-u", "sa", "-p", "", "-f",
            script("# items\ncreate table item (id int primary key, name varchar(20));\n"
                   + "insert into item values (1, 'pen');\ninsert into item\n values (2, 'ink');\n# insert into item values (3, 'no');\n") });
        assertEquals("pen,ink", names(url));
    }

    @Test
    void failureStopsTheRunOutsideSkip() throws Exception {
        String url = "jdbc:h2:mem:skip;DB_CLOSE_DELAY=-1";
        BeanSetup setup = new BeanSetup();
        setup.setConnection(DriverManager.getConnection(url, "sa", ""));
        // Inside #skip … #unskip, the insert of three values into a two-column table fails without
        // stopping the run; the insert into the table nothing then fails outside the block, so
        // execute throws before cap, leaving only ink.
        setup.setFilename(script("create table item (id int primary key, name varchar(20));\n"
                                 + "#skip\ninsert into item values (1, 'pen', 'x');\n#unskip\n"
                                 + "insert into item values (2, 'ink');\ninsert into nothing values (3);\n"
                                 + "insert into item values (4, 'cap');\n"));
        SQLException error = assertThrows(SQLException.class, setup::execute);
        // H2 names the missing table in upper case, hence "NOTHING".
        assertTrue(error.getMessage().contains("NOTHING"), error.getMessage());
        assertEquals("ink", names(url));
    }
}
