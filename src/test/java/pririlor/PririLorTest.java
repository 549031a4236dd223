/*
 * Runs PririLor.main end to end against a live MySQL foco database. Each test empties the tables,
 * then inserts people, phones, contact history and colouring rules through the sql helper. It runs
 * main and then reads back phone colours, the mensajes log and SIS_Procesos. One connection is
 * opened before each test and closed after it, so tests depend only on table contents and not on
 * each other.
 */
package pririlor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs PririLor against the foco database that db/setup.sh loads; empties and fills its tables. */
public class PririLorTest {

    /**
     * Thirteen placeholders in the column order that the comment in the first test repeats;
     * tipo_contacto_query holds an SQL condition fragment, which the last test breaks on purpose.
     */
    private static final String RULE = "INSERT INTO SIS_Categoria_Fonos (color, tipo_contacto_query, dias, cond1, cant1,"
            + " logica, cond2, cant2, w, proceso, sel, mundo, prioridad) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    private static final String PHONE = "INSERT INTO fono_cob (Rut, formato_subtel, color) VALUES (?,?,?)";
    /**
     * The third value is the number of days back from today, so 0 is today and 60 falls outside a
     * 30-day dias window.
     */
    private static final String GESTION = "INSERT INTO gestion_ult_semestre (rut_cliente, fono_discado, fecha_gestion,"
            + " tipo_contacto) VALUES (?, ?, CURDATE() - INTERVAL ? DAY, ?)";
    private static final String CONTACTADO = "tipo_contacto = 'CONTACTADO'";
    /**
     * Read through sql, so a phone with no row answers -1 instead of a colour.
     */
    private static final String COLOR = "SELECT color FROM fono_cob WHERE formato_subtel = ?";

    private Connection conexion;

    /**
     * Deleting rows rather than dropping tables keeps the schema loaded by db/setup.sh, and every
     * test starts with these six tables empty whatever earlier runs left.
     */
    @Before
    public void emptyTables() throws SQLException {
        conexion = DriverManager.getConnection("jdbc:mysql://localhost/foco", "root", "PASSWORD");
        for (String table : new String[] {"SIS_Categoria_Fonos", "Persona", "fono_cob", "gestion_ult_semestre",
                "mensajes", "SIS_Procesos"}) {
            sql("DELETE FROM " + table);
        }
    }

    @After
    public void close() throws SQLException {
        conexion.close();
    }

    /** Runs a statement with its values; answers a query's first int (-1 without rows), else the update count. */
    private int sql(String statement, Object... values) throws SQLException {
        try (PreparedStatement statementWithValues = conexion.prepareStatement(statement)) {
            for (int i = 0; i < values.length; i++) {
                statementWithValues.setObject(i + 1, values[i]);
            }
            // execute returns false for inserts and deletes, whose row count is returned; true
            // means a SELECT such as COUNT(*) or COLOR, whose first column is read below.
            if (!statementWithValues.execute()) {
                return statementWithValues.getUpdateCount();
            }
            ResultSet result = statementWithValues.getResultSet();
            return result.next() ? result.getInt(1) : -1;
        }
    }

    @Test
    public void recoloursPhonesByRulesInOrderOfPriority() throws SQLException {
        sql("INSERT INTO Persona (Rut) VALUES (1), (2)");
        sql(PHONE, 1, 100, 0);
        sql(PHONE, 1, 200, 0);
        sql(PHONE, 2, 300, 5);
        sql(PHONE, 2, 400, 5);
        sql(PHONE, 2, 500, 0);
        // For phone 200 only this CONTACTADO row falls inside the window. The three rows 60 days
        // back are too old, and the NO CONTESTA rows are of another type, giving the single
        // contact asserted below.
        sql(GESTION, 1, 200, 0, "CONTACTADO");
        for (int i = 0; i < 3; i++) {
            sql(GESTION, 1, 200, 60, "CONTACTADO");
            sql(GESTION, 1, 200, 0, "NO CONTESTA");
            sql(GESTION, 2, 400, 0, "CONTACTADO");
        }
        for (int i = 0; i < 2; i++) {
            sql(GESTION, 1, 100, 0, "CONTACTADO");
            sql(GESTION, 2, 300, 1, "CONTACTADO");
        }
        // color, query, dias, cond1, cant1, logica, cond2, cant2, w, proceso, sel, mundo, prioridad
        sql(RULE, 8, CONTACTADO, 30, 5, 0, 1, 0, 0, 1, 7, 1, 1, 40);
        // Neither the sel 1 rule above nor this mundo 2 rule is expected to colour anything here:
        // phone 500, with no contacts, still ends at 0.
        sql(RULE, 9, CONTACTADO, 30, 5, 0, 1, 0, 0, 1, 7, 0, 2, 35);
        sql(RULE, 1, CONTACTADO, 30, 5, 2, 1, 0, 0, 0, 7, 0, 1, 30);
        sql(RULE, 3, CONTACTADO, 30, 5, 3, 1, 0, 0, 1, 7, 0, 1, 20);
        sql(RULE, 2, CONTACTADO, 30, 5, 1, 1, 0, 0, 0, 7, 0, 1, 10);

        // main gets no arguments; all its input comes from the rows inserted above.
        PririLor.main(new String[0]);

        assertEquals("2 contacts: the first rule that holds colours it", 1, sql(COLOR, 100));
        assertEquals("1 contact in the window and of that type", 2, sql(COLOR, 200));
        assertEquals("w = 0 leaves a coloured phone alone", 5, sql(COLOR, 300));
        assertEquals("w = 1 overwrites", 3, sql(COLOR, 400));
        assertEquals("no rule holds", 0, sql(COLOR, 500));
    }

    @Test
    public void recordsTheRunAndDeletesItsProcess() throws SQLException {
        sql(RULE, 1, CONTACTADO, 30, 5, 1, 1, 0, 0, 0, 7, 0, 1, 10);
        // Only process 7 matches the rule's proceso, so the run is expected to delete row 7 and
        // leave row 8.
        sql("INSERT INTO SIS_Procesos (numero) VALUES (7), (8)");

        PririLor.main(new String[0]);

        // Exactly one completion row with a non-negative run time is expected per run, and the
        // message text must match exactly.
        assertEquals(1, sql("SELECT COUNT(*) FROM mensajes WHERE mensaje = ? AND tiempo_ejecucion >= 0",
                "Proceso  de Actualizacion de Telefonos Terminado"));
        assertEquals(0, sql("SELECT COUNT(*) FROM SIS_Procesos WHERE numero = 7"));
        assertEquals(1, sql("SELECT COUNT(*) FROM SIS_Procesos WHERE numero = 8"));
    }

    @Test
    public void twoConditionRulesNeedBothOrEither() throws SQLException {
        sql("INSERT INTO Persona (Rut) VALUES (1)");
        // Phone numbers are the array indexes 0 to 3, and each phone gets that many CONTACTADO
        // contacts today. The prioridad 20 rule is tried before the prioridad 10 one, so phone 0,
        // with 3 contacts and both rules holding, gets colour 1.
        int[] contacts = {3, 5, 1, 0};
        for (int phone = 0; phone < contacts.length; phone++) {
            sql(PHONE, 1, phone, 0);
            for (int i = 0; i < contacts[phone]; i++) {
                sql(GESTION, 1, phone, 0, "CONTACTADO");
            }
        }
        // logica 2: count >= 2 and count < 4; logica 3: count < 1 or count > 4
        sql(RULE, 1, CONTACTADO, 30, 5, 2, 2, 1, 4, 0, 7, 0, 1, 20);
        sql(RULE, 2, CONTACTADO, 30, 1, 1, 3, 4, 4, 0, 7, 0, 1, 10);

        PririLor.main(new String[0]);

        assertEquals("3: both hold", 1, sql(COLOR, 0));
        assertEquals("5: only the first of logica 2, the second of logica 3", 2, sql(COLOR, 1));
        assertEquals("1: neither rule", 0, sql(COLOR, 2));
        assertEquals("0: the first of logica 3", 2, sql(COLOR, 3));
    }

    @Test
    public void badRuleStopsTheRun() throws SQLException {
        sql("INSERT INTO Persona (Rut) VALUES (1)");
        sql(PHONE, 1, 100, 0);
        // The doubled = makes this rule's condition invalid SQL.
        sql(RULE, 1, "tipo_contacto = = 'CONTACTADO'", 30, 5, 0, 1, 0, 0, 0, 7, 0, 1, 10);
        sql("INSERT INTO SIS_Procesos (numero) VALUES (7)");
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Capturing standard output with autoflush lets the test read what main printed; the
        // finally restores System.out even if main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            PririLor.main(new String[0]);
        } finally {
            System.setOut(out);
        }

        assertTrue(printed.toString().contains("No se puede conectar"));
        // A failed run is expected to write no mensajes row, keep its process row and leave the
        // phone at colour 0.
        assertEquals(0, sql("SELECT COUNT(*) FROM mensajes"));
        assertEquals(1, sql("SELECT COUNT(*) FROM SIS_Procesos"));
        assertEquals(0, sql(COLOR, 100));
    }
}
