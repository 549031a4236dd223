/*
 * Recolors phone records in fono_cob by applying every active row of SIS_Categoria_Fonos, in
 * priority order, to every phone of every person in Persona. For each category, person and phone,
 * the code counts matching rows in gestion_ult_semestre within the category's day window and
 * contact filter. It then tests that count against one or two thresholds, combined according to
 * the category's logica code. When the test passes and the write guard on w and the current color
 * allows it, the phone's color is replaced by the category's color. After all categories, the
 * elapsed time is logged to mensajes and the SIS_Procesos row numbered by the last category's
 * proceso is deleted.
 */
package pririlor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Holds only the entry point and has no fields, so each run depends only on the database state it
 * reads.
 */
public class PririLor {

    /**
     * Runs the whole pass synchronously and never reads args. An SQLException from any query stops
     * the run at once, so the completion insert and the delete at the end are skipped.
     */
    public static void main(String[] args) {
        try {
            // Loads the MySQL driver class by name so DriverManager can find it. If the class is
            // absent, the ClassNotFoundException goes to the catch at the end and no query runs.
            Class.forName("com.mysql.jdbc.Driver");
            // The try-with-resources closes the connection whether the block ends normally or by
            // exception. JDBC connections start in auto-commit mode, so each UPDATE below is
            // committed as it runs and is seen by later reads in the same pass.
            try (Connection conexion = DriverManager.getConnection("jdbc:mysql://localhost/foco", "root", "PASSWORD")) {
                // tiempo holds the duration in milliseconds and is computed once, after all
                // categories finish.
                long time_start, time_end,tiempo;
                // Taken after the connection opens, so connecting and loading the driver are not
                // part of the logged duration.
                time_start = System.currentTimeMillis();
                // Starts at 0 and is overwritten by each category row read, so after the loop it
                // holds the proceso of the last category in prioridad order. With no matching
                // categories it stays 0, and the final delete targets numero 0.
                int proceso=0;
                // This statement stays open for the whole outer loop and is closed only after
                // every category is handled, because closing it earlier would close the category
                // ResultSet being iterated.
                Statement select_categoria = conexion.createStatement();
                // Only rows with sel 0 and mundo 1 are used, highest prioridad first. The order
                // matters because later categories read colors already written by earlier ones,
                // and with w not 1 a phone that already has a non-zero color is not rewritten.
                ResultSet query_categoria = select_categoria.executeQuery("SELECT color,tipo_contacto_query,dias,cond1 ,cant1,logica,cond2,cant2,w,proceso FROM SIS_Categoria_Fonos WHERE sel = 0  AND mundo = 1 ORDER BY prioridad DESC");
                while (query_categoria.next()) {
                    // The target color this category writes into fono_cob.color when its test
                    // passes.
                    int color = query_categoria.getInt(1);
                    // Pasted verbatim inside parentheses into the count query's WHERE clause, so
                    // it must be a complete SQL boolean expression over gestion_ult_semestre
                    // columns. Otherwise the count query fails and ends the run.
                    String tipo_contacto = query_categoria.getString(2);
                    // Length of the look-back window in days. With dias 30, only gestions dated on
                    // or after today minus 30 days are counted.
                    int dias = query_categoria.getInt(3);
                    // cond1 and cond2 select how the count is compared with cant1 and cant2: 1 is
                    // less than, 2 less or equal, 3 equal, 4 greater than, 5 greater or equal. Any
                    // other value matches no branch and leaves the phone untouched.
                    int cond1 = query_categoria.getInt(4);
                    int cant1 = query_categoria.getInt(5);
                    // logica 1 uses the cond1 test alone, 2 requires both tests and 3 accepts
                    // either. Any other value does nothing for every phone.
                    int logica = query_categoria.getInt(6);
                    int cond2 = query_categoria.getInt(7);
                    int cant2 = query_categoria.getInt(8);
                    // Write flag: with w 1 the category may overwrite any current color. With any
                    // other value it only writes onto a phone whose current color is 0.
                    int w = query_categoria.getInt(9);
                    // Read for every category, but only the value from the last row survives to
                    // the delete at the end.
                    proceso = query_categoria.getInt(10);
                    // A fresh statement per category keeps the person ResultSet separate from the
                    // category ResultSet still being iterated on the same connection.
                    Statement select_rut = conexion.createStatement();
                    // Every person is rescanned for every category, so the work grows as
                    // categories times persons times phones, and each phone costs one count query.
                    ResultSet query_rut = select_rut.executeQuery("SELECT Rut FROM Persona");
                    while (query_rut.next()) {
                        // Rut is read as int and concatenated directly into the next queries, so
                        // it is compared as a number.
                        int rut = query_rut.getInt(1);
                        Statement select_fono = conexion.createStatement();
                        // Reads the current color of each of this person's phones at this moment,
                        // so the guard below sees colors already written by earlier,
                        // higher-priority categories.
                        ResultSet query_fono = select_fono.executeQuery("SELECT formato_subtel,color FROM fono_cob WHERE Rut = " + rut);
                        while (query_fono.next()) {
                            // formato_subtel is read as int and used both as the dialed number in
                            // the count and as a key for the update.
                            int fono = query_fono.getInt(1);
                            // Current color, used by the write guard and also as an extra key in
                            // the update's WHERE clause.
                            int color_old = query_fono.getInt(2);
                            // Counts gestions for this exact phone and person, dated within the
                            // last dias days and matching tipo_contacto. For example, dias 7 gives
                            // fecha_gestion >= DATE_SUB(CURDATE(), INTERVAL 7 DAY).
                            String string_final =  "SELECT COUNT(fono_discado) FROM gestion_ult_semestre WHERE (fono_discado = " + fono + " AND fecha_gestion >= DATE_SUB( CURDATE( ) , INTERVAL " + dias + " DAY) AND ( " + tipo_contacto + " ) ) AND rut_cliente = " +  rut;
                            // Prints every generated count query, one line per phone per category.
                            System.out.println(string_final);
                            Statement select_cantidad = conexion.createStatement();
                            ResultSet query_cantidad = select_cantidad.executeQuery(string_final);
                            // Defaults to 0 in case no row comes back. COUNT without GROUP BY
                            // returns exactly one row, so the loop reads that single value.
                            int cantidad = 0;
                            while (query_cantidad.next()) {
                                cantidad = query_cantidad.getInt(1);
                            }
                            // Closing the statement also closes its ResultSet, so one is opened
                            // and closed per phone rather than piling up.
                            select_cantidad.close();

                            // Single-test mode: cond2 and cant2 are ignored, and only cantidad
                            // compared with cant1 decides.
                            if (logica == 1) {
                                // Less than: with cant1 3, counts 0, 1 and 2 pass and 3 fails.
                                if (cond1 == 1) {
                                    if (cantidad < cant1) {
                                        // Write guard shared by every branch. With w not 1, an
                                        // unchanged color is skipped, and a different color is
                                        // skipped unless the current color is 0. With w 1 both
                                        // skip branches fail and the update runs. Example with w 0
                                        // and color 5: color_old 0 writes, while color_old 2 or 5
                                        // skips.
                                        if (color == color_old && w != 1) {

                                        } else if (color != color_old && w != 1 && color_old != 0) {

                                        } else {
                                            // Sets the new color only on the row for this phone
                                            // and person whose color still equals color_old, so a
                                            // row changed since it was read is left alone. The
                                            // statement is prepared and closed for each write.
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 2) {
                                    // Less or equal: with cant1 3, a count of 3 passes and 4
                                    // fails.
                                    if (cantidad <= cant1) {
                                        if (color == color_old && w != 1) {

                                        } else if (color != color_old && w != 1 && color_old != 0) {

                                        } else {
                                            System.out.println("Escribiendo....");
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }

                                } else if (cond1 == 3) {
                                    // Printed for every phone under this category, before the
                                    // comparison and whatever its result.
                                    System.out.println("igual");
                                    // Equal: only a count of exactly cant1 passes, so cant1 0
                                    // selects phones with no gestion in the window.
                                    if (cantidad == cant1) {
                                        if (color == color_old && w != 1) {
                                            System.out.println("No se puede escribir ya que el color anterior esta como no escribible");
                                        } else if (color != color_old && w != 1 && color_old != 0) {
                                            System.out.println("No se puede escribir ya que el color anterior esta como no escribible");
                                        } else {
                                            System.out.println("Escribiendo....");
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 4) {
                                    System.out.println("Maypr");
                                    // Greater than: with cant1 3, a count of 4 passes and 3 fails.
                                    if (cantidad > cant1) {
                                        if (color == color_old && w != 1) {
                                            System.out.println("No se puede escribir ya que el color anterior esta como no escribible");
                                        } else if (color != color_old && w != 1 && color_old != 0) {
                                            System.out.println("No se puede escribir ya que el color anterior esta como no escribible");
                                        } else {
                                            System.out.println("Escribiendo....");
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 5) {
                                    System.out.println("Menor igual");
                                    // Prints the category color for every phone, whether or not a
                                    // write follows.
                                    System.out.println(color);
                                    // Greater or equal: with cant1 3, counts of 3 and above pass.
                                    if (cantidad >= cant1) {
                                        if (color == color_old && w != 1) {
                                            System.out.println("condicion se cumple pero colores iguales no se pueden escibir");
                                        } else if (color != color_old && w != 1 && color_old != 0) {
                                            System.out.println("condicion se cumple pero colores iguales no se pueden escibir");
                                        } else {
                                            System.out.println("Escribiendo....");
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                }
                            } else if (logica == 2) {
                                if (cond1 == 1 && cond2 == 1) {
                                    System.out.println("menor y menor");
                                    // Two strict upper bounds: with cant1 5 and cant2 3, a count
                                    // of 2 passes and 4 fails, so the smaller bound decides.
                                    if (cantidad < cant1 && cantidad < cant2) {
                                        if (color == color_old && w != 1) {
                                            System.out.println("No se puede escribir ya que el color anterior esta como no escribible");
                                        } else if (color != color_old && w != 1 && color_old != 0) {
                                            System.out.println("No se puede escribir ya que el color anterior esta como no escribible");
                                        } else {
                                            System.out.println("Escribiendo....");
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 1 && cond2 == 2) {
                                    System.out.println("menor y menor igual");
                                    // With cant1 5 and cant2 3, counts 0 to 3 pass.
                                    if (cantidad < cant1 && cantidad <= cant2) {
                                        if (color == color_old && w != 1) {
                                            System.out.println("No se puede escribir ya que el color anterior esta como no escribible");
                                        } else if (color != color_old && w != 1 && color_old != 0) {
                                            System.out.println("No se puede escribir ya que el color anterior esta como no escribible");
                                        } else {
                                            System.out.println("Escribiendo....");
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 1 && cond2 == 3) {
                                    System.out.println("menor yigual");
                                    // Passes only when the count equals cant2 and is also below
                                    // cant1. If cant2 is not less than cant1, nothing passes.
                                    if (cantidad < cant1 && cantidad == cant2) {
                                        if (color == color_old && w != 1) {
                                            System.out.println("No se puede escribir ya que el color anterior esta como no escribible");
                                        } else if (color != color_old && w != 1 && color_old != 0) {
                                            System.out.println("No se puede escribir ya que el color anterior esta como no escribible");
                                        } else {
                                            System.out.println("Escribiendo....");
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 1 && cond2 == 4) {
                                    System.out.println("menor y  mayor");
                                    // Open range: with cant2 1 and cant1 5, counts 2, 3 and 4
                                    // pass.
                                    if (cantidad < cant1 && cantidad > cant2) {
                                        if (color == color_old && w != 1) {
                                            System.out.println("No se puede escribir ya que el color anterior esta como no escribible");
                                        } else if (color != color_old && w != 1 && color_old != 0) {
                                            System.out.println("No se puede escribir ya que el color anterior esta como no escribible");
                                        } else {
                                            System.out.println("Escribiendo....");
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 1 && cond2 == 5) {
                                    // Half-open range: with cant2 2 and cant1 5, counts 2 to 4
                                    // pass.
                                    if (cantidad < cant1 && cantidad >= cant2) {
                                        if (color == color_old && w != 1) {
                                            System.out.println("No se puede escribir ya que el color anterior esta como no escribible");
                                        } else if (color != color_old && w != 1 && color_old != 0) {
                                            System.out.println("No se puede escribir ya que el color anterior esta como no escribible");
                                        } else {
                                            System.out.println("Escribiendo....");
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 2 && cond2 == 1) {
                                    // With cant1 4 and cant2 6, counts 0 to 4 pass.
                                    if (cantidad <= cant1 && cantidad < cant2) {
                                        if (color == color_old && w != 1) {
                                            System.out.println("No se puede escribir ya que el color anterior esta como no escribible");
                                        } else if (color != color_old && w != 1 && color_old != 0) {
                                            System.out.println("No se puede escribir ya que el color anterior esta como no escribible");
                                        } else {
                                            System.out.println("Escribiendo....");
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 2 && cond2 == 2) {
                                    System.out.println("menor o giual y menor igual");
                                    // Passes up to the smaller of the two bounds. With 3 and 5,
                                    // counts 0 to 3 pass.
                                    if (cantidad <= cant1 && cantidad <= cant2) {
                                        if (color == color_old && w != 1) {
                                            System.out.println("No se puede escribir ya que el color anterior esta como no escribible");
                                        } else if (color != color_old && w != 1 && color_old != 0) {
                                            System.out.println("No se puede escribir ya que el color anterior esta como no escribible");
                                        } else {
                                            System.out.println("Escribiendo....");
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 2 && cond2 == 3) {
                                    System.out.println("menor o giual yigual");
                                    // Passes only at a count of cant2, and only when cant2 does
                                    // not exceed cant1.
                                    if (cantidad <= cant1 && cantidad == cant2) {
                                        if (color == color_old && w != 1) {
                                            System.out.println("No se puede escribir ya que el color anterior esta como no escribible");
                                        } else if (color != color_old && w != 1 && color_old != 0) {
                                            System.out.println("No se puede escribir ya que el color anterior esta como no escribible");
                                        } else {
                                            System.out.println("Escribiendo....");
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 2 && cond2 == 4) {
                                    System.out.println("menor o giual y  mayor");
                                    // With cant2 1 and cant1 4, counts 2 to 4 pass.
                                    if (cantidad <= cant1 && cantidad > cant2) {
                                        if (color == color_old && w != 1) {
                                            System.out.println("No se puede escribir ya que el color anterior esta como no escribible");
                                        } else if (color != color_old && w != 1 && color_old != 0) {
                                            System.out.println("No se puede escribir ya que el color anterior esta como no escribible");
                                        } else {
                                            System.out.println("Escribiendo....");
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 2 && cond2 == 5) {
                                    // Closed range: with cant2 2 and cant1 4, counts 2, 3 and 4
                                    // pass.
                                    if (cantidad <= cant1 && cantidad >= cant2) {
                                        if (color == color_old && w != 1) {

                                        } else if (color != color_old && w != 1 && color_old != 0) {

                                        } else {
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 3 && cond2 == 1) {
                                    // Equality with cant1 plus a strict upper bound. With cant1 2
                                    // and cant2 3, only a count of 2 passes; with cant2 2, nothing
                                    // passes.
                                    if (cantidad == cant1 && cantidad < cant2) {
                                        if (color == color_old && w != 1) {

                                        } else if (color != color_old && w != 1 && color_old != 0) {

                                        } else {
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 3 && cond2 == 2) {
                                    // Passes at a count of cant1, and only when cant1 is at most
                                    // cant2.
                                    if (cantidad == cant1 && cantidad <= cant2) {
                                        if (color == color_old && w != 1) {

                                        } else if (color != color_old && w != 1 && color_old != 0) {

                                        } else {
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 3 && cond2 == 3) {
                                    // Both equalities hold only when cant1 equals cant2 and the
                                    // count equals that value.
                                    if (cantidad == cant1 && cantidad == cant2) {
                                        if (color == color_old && w != 1) {

                                        } else if (color != color_old && w != 1 && color_old != 0) {

                                        } else {
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 3 && cond2 == 4) {
                                    // With cant1 4 and cant2 2, a count of 4 passes.
                                    if (cantidad == cant1 && cantidad > cant2) {
                                        if (color == color_old && w != 1) {

                                        } else if (color != color_old && w != 1 && color_old != 0) {

                                        } else {
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 3 && cond2 == 5) {
                                    // Passes at a count of cant1, and only when cant1 is at least
                                    // cant2.
                                    if (cantidad == cant1 && cantidad >= cant2) {
                                        if (color == color_old && w != 1) {
                                        } else if (color != color_old && w != 1 && color_old != 0) {
                                        } else {
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 4 && cond2 == 1) {
                                    // Open range above cant1 and below cant2: with 1 and 5, counts
                                    // 2 to 4 pass.
                                    if (cantidad > cant1 && cantidad < cant2) {
                                        if (color == color_old && w != 1) {

                                        } else if (color != color_old && w != 1 && color_old != 0) {

                                        } else {
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 4 && cond2 == 2) {
                                    // With cant1 1 and cant2 4, counts 2 to 4 pass.
                                    if (cantidad > cant1 && cantidad <= cant2) {
                                        if (color == color_old && w != 1) {

                                        } else if (color != color_old && w != 1 && color_old != 0) {

                                        } else {
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 4 && cond2 == 3) {
                                    // Passes at a count of cant2, and only when cant2 exceeds
                                    // cant1.
                                    if (cantidad > cant1 && cantidad == cant2) {
                                        if (color == color_old && w != 1) {

                                        } else if (color != color_old && w != 1 && color_old != 0) {

                                        } else {
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 4 && cond2 == 4) {
                                    // The count must exceed the larger bound. With 2 and 4, counts
                                    // from 5 pass.
                                    if (cantidad > cant1 && cantidad > cant2) {
                                        if (color == color_old && w != 1) {

                                        } else if (color != color_old && w != 1 && color_old != 0) {

                                        } else {
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 4 && cond2 == 5) {
                                    // With cant1 2 and cant2 4, counts from 4 pass.
                                    if (cantidad > cant1 && cantidad >= cant2) {
                                        if (color == color_old && w != 1) {

                                        } else if (color != color_old && w != 1 && color_old != 0) {

                                        } else {
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 5 && cond2 == 1) {
                                    // Half-open range: with cant1 2 and cant2 5, counts 2 to 4
                                    // pass.
                                    if (cantidad >= cant1 && cantidad < cant2) {
                                        if (color == color_old && w != 1) {
                                        } else if (color != color_old && w != 1 && color_old != 0) {
                                        } else {
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 5 && cond2 == 2) {
                                    // Closed range from cant1 up to cant2; if cant1 exceeds cant2,
                                    // nothing passes.
                                    if (cantidad >= cant1 && cantidad <= cant2) {
                                        if (color == color_old && w != 1) {

                                        } else if (color != color_old && w != 1 && color_old != 0) {

                                        } else {
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 5 && cond2 == 3) {
                                    // Passes at a count of cant2, and only when cant2 is at least
                                    // cant1.
                                    if (cantidad >= cant1 && cantidad == cant2) {
                                        if (color == color_old && w != 1) {

                                        } else if (color != color_old && w != 1 && color_old != 0) {

                                        } else {
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 5 && cond2 == 4) {
                                    // With cant1 3 and cant2 3, counts from 4 pass.
                                    if (cantidad >= cant1 && cantidad > cant2) {
                                        if (color == color_old && w != 1) {

                                        } else if (color != color_old && w != 1 && color_old != 0) {

                                        } else {
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                } else if (cond1 == 5 && cond2 == 5) {
                                    // The count must reach the larger bound.
                                    if (cantidad >= cant1 && cantidad >= cant2) {
                                        if (color == color_old && w != 1) {

                                        } else if (color != color_old && w != 1 && color_old != 0) {

                                        } else {
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                }
                            } else if (logica == 3) {
                                if (cond1 == 1 && cond2 == 1) {
                                    // Skips when the count is at or above both bounds. With cant1
                                    // 3 and cant2 5, a count of 4 reaches the guard because 4 < 5,
                                    // while 6 is skipped.
                                    if (cantidad >= cant1 && cantidad >= cant2) {

                                    } else if (color == color_old && w != 1) {
                                    } else if (color != color_old && w != 1 && color_old != 0) {
                                    } else {
                                        // The same keyed update as in the other branches.
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 1 && cond2 == 2) {
                                    // With cant1 3 and cant2 5, counts 0 to 5 reach the guard and
                                    // 6 is skipped.
                                    if (cantidad >= cant1 && cantidad > cant2) {

                                    } else if (color == color_old && w != 1) {
                                    } else if (color != color_old && w != 1 && color_old != 0) {
                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 1 && cond2 == 3) {
                                    // With cant1 3 and cant2 7, a count of 7 reaches the guard
                                    // through equality and 2 through less than, while 5 is
                                    // skipped.
                                    if (cantidad >= cant1 && cantidad != cant2) {

                                    } else if (color == color_old && w != 1) {
                                    } else if (color != color_old && w != 1 && color_old != 0) {
                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 1 && cond2 == 4) {
                                    // The opposite of greater than cant2 is at most cant2. With
                                    // cant1 3 and cant2 8, a count of 9 reaches the guard and 5
                                    // does not.
                                    if (cantidad >= cant1 && cantidad <= cant2) {

                                    } else if (color == color_old && w != 1) {
                                    } else if (color != color_old && w != 1 && color_old != 0) {
                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 1 && cond2 == 5) {
                                    // With cant1 3 and cant2 6, counts below 3 or from 6 up reach
                                    // the guard.
                                    if (cantidad >= cant1 && cantidad < cant2) {

                                    } else if (color == color_old && w != 1) {
                                    } else if (color != color_old && w != 1 && color_old != 0) {
                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 2 && cond2 == 1) {
                                    // With cant1 3 and cant2 5, counts 0 to 4 reach the guard,
                                    // since any count below 5 qualifies; 5 and above are skipped.
                                    if (cantidad > cant1 && cantidad >= cant2) {

                                    } else if (color == color_old && w != 1) {
                                    } else if (color != color_old && w != 1 && color_old != 0) {
                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 2 && cond2 == 2) {
                                    // Reaches the guard when the count is at most the larger
                                    // bound. With 3 and 5, that is counts 0 to 5.
                                    if (cantidad > cant1 && cantidad > cant2) {

                                    } else if (color == color_old && w != 1) {
                                    } else if (color != color_old && w != 1 && color_old != 0) {
                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 2 && cond2 == 3) {
                                    // With cant1 2 and cant2 6, counts up to 2, or exactly 6,
                                    // reach the guard.
                                    if (cantidad > cant1 && cantidad != cant2) {

                                    } else if (color == color_old && w != 1) {
                                    } else if (color != color_old && w != 1 && color_old != 0) {
                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 2 && cond2 == 4) {
                                    // With cant1 3 and cant2 6, counts up to 3 or above 6 reach
                                    // the guard, and 4 to 6 are skipped.
                                    if (cantidad > cant1 && cantidad <= cant2) {

                                    } else if (color == color_old && w != 1) {
                                    } else if (color != color_old && w != 1 && color_old != 0) {
                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 2 && cond2 == 5) {
                                    // With cant1 3 and cant2 6, counts up to 3 or from 6 up reach
                                    // the guard.
                                    if (cantidad > cant1 && cantidad < cant2) {

                                    } else if (color == color_old && w != 1) {
                                    } else if (color != color_old && w != 1 && color_old != 0) {
                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 3 && cond2 == 1) {
                                    // With cant1 0 and cant2 5, a count of 0 or any count below 5
                                    // reaches the guard, which gives 0 to 4.
                                    if (cantidad != cant1 && cantidad >= cant2) {

                                    } else if (color == color_old && w != 1) {

                                    } else if (color != color_old && w != 1 && color_old != 0) {

                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 3 && cond2 == 2) {
                                    // With cant1 8 and cant2 3, counts 0 to 3, or exactly 8, reach
                                    // the guard.
                                    if (cantidad != cant1 && cantidad > cant2) {

                                    } else if (color == color_old && w != 1) {

                                    } else if (color != color_old && w != 1 && color_old != 0) {

                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 3 && cond2 == 3) {
                                    // Reaches the guard only when the count equals cant1 or cant2.
                                    if (cantidad != cant1 && cantidad != cant2) {

                                    } else if (color == color_old && w != 1) {

                                    } else if (color != color_old && w != 1 && color_old != 0) {

                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 3 && cond2 == 4) {
                                    // With cant1 1 and cant2 4, a count of 1 or any count from 5
                                    // up reaches the guard.
                                    if (cantidad != cant1 && cantidad <= cant2) {

                                    } else if (color == color_old && w != 1) {

                                    } else if (color != color_old && w != 1 && color_old != 0) {

                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 3 && cond2 == 5) {
                                    // Reaches the guard at exactly cant1 or at any count from
                                    // cant2 up.
                                    if (cantidad != cant1 && cantidad < cant2) {

                                    } else if (color == color_old && w != 1) {

                                    } else if (color != color_old && w != 1 && color_old != 0) {

                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 4 && cond2 == 1) {
                                    // With cant1 6 and cant2 2, counts above 6 or below 2 reach
                                    // the guard.
                                    if (cantidad <= cant1 && cantidad >= cant2) {

                                    } else if (color == color_old && w != 1) {

                                    } else if (color != color_old && w != 1 && color_old != 0) {

                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 4 && cond2 == 2) {
                                    // With cant1 6 and cant2 2, counts above 6 or up to 2 reach
                                    // the guard.
                                    if (cantidad <= cant1 && cantidad > cant2) {

                                    } else if (color == color_old && w != 1) {

                                    } else if (color != color_old && w != 1 && color_old != 0) {

                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 4 && cond2 == 3) {
                                    // Reaches the guard when the count exceeds cant1 or equals
                                    // cant2.
                                    if (cantidad <= cant1 && cantidad != cant2) {

                                    } else if (color == color_old && w != 1) {

                                    } else if (color != color_old && w != 1 && color_old != 0) {

                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 4 && cond2 == 4) {
                                    // Reaches the guard when the count exceeds the smaller of the
                                    // two bounds.
                                    if (cantidad <= cant1 && cantidad <= cant2) {

                                    } else if (color == color_old && w != 1) {

                                    } else if (color != color_old && w != 1 && color_old != 0) {

                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 4 && cond2 == 5) {
                                    // Reaches the guard when the count exceeds cant1 or reaches
                                    // cant2.
                                    if (cantidad <= cant1 && cantidad < cant2) {

                                    } else if (color == color_old && w != 1) {

                                    } else if (color != color_old && w != 1 && color_old != 0) {

                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 5 && cond2 == 1) {
                                    // With cant1 5 and cant2 2, counts of 5 and up, or below 2,
                                    // reach the guard.
                                    if (cantidad < cant1 && cantidad >= cant2) {

                                    } else if (color == color_old && w != 1) {

                                    } else if (color != color_old && w != 1 && color_old != 0) {

                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 5 && cond2 == 2) {
                                    // Reaches the guard when the count is at least cant1 or at
                                    // most cant2.
                                    if (cantidad < cant1 && cantidad > cant2) {

                                    } else if (color == color_old && w != 1) {

                                    } else if (color != color_old && w != 1 && color_old != 0) {

                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 5 && cond2 == 3) {
                                    // Reaches the guard when the count is at least cant1 or
                                    // exactly cant2.
                                    if (cantidad < cant1 && cantidad != cant2) {

                                    } else if (color == color_old && w != 1) {

                                    } else if (color != color_old && w != 1 && color_old != 0) {

                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 5 && cond2 == 4) {
                                    // Reaches the guard when the count is at least cant1 or above
                                    // cant2.
                                    if (cantidad < cant1 && cantidad <= cant2) {

                                    } else if (color == color_old && w != 1) {

                                    } else if (color != color_old && w != 1 && color_old != 0) {

                                    } else {
                                        PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                        updateEXP.executeUpdate();
                                        updateEXP.close();
                                    }
                                } else if (cond1 == 5 && cond2 == 5) {
                                    // This pair states the OR directly instead of through
                                    // negation, with the same effect: the guard is reached when
                                    // the count meets either bound, that is, at least the smaller
                                    // one.
                                    if (cantidad >= cant1 || cantidad >= cant2) {
                                        if (color == color_old && w != 1) {

                                        } else if (color != color_old && w != 1 && color_old != 0) {

                                        } else {
                                            PreparedStatement updateEXP = conexion.prepareStatement("UPDATE fono_cob SET color=" + color + "  WHERE formato_subtel = " + fono + " AND Rut =" + rut + " AND color = " + color_old);
                                            updateEXP.executeUpdate();
                                            updateEXP.close();
                                        }
                                    }
                                }

                            }
                        }
                        // Closes this person's phone statement and its ResultSet before the next
                        // person.
                        select_fono.close();
                    }
                    // Closes the person scan for this category; the next category opens a new one.
                    select_rut.close();
                }
                // Closed after the last category, which also closes the category ResultSet.
                select_categoria.close();
                // Measured after every count and update, so the logged time covers the whole
                // recoloring pass.
                time_end = System.currentTimeMillis();
                tiempo = time_end- time_start;
                // Records completion with a fixed message and the elapsed milliseconds, both
                // passed as bound parameters.
                String query = "INSERT INTO mensajes (mensaje,tiempo_ejecucion) VALUES (?,?)";
                PreparedStatement preparedStmt = conexion.prepareStatement(query);
                preparedStmt.setString(1, "Proceso  de Actualizacion de Telefonos Terminado");
                preparedStmt.setLong(2, tiempo);
                preparedStmt.execute();
                // Removes the SIS_Procesos row whose numero equals proceso, the value left by the
                // last category read.
                String query_delete = "DELETE FROM SIS_Procesos WHERE numero = ?";
                PreparedStatement preparedStmt1 = conexion.prepareStatement(query_delete);
                preparedStmt1.setInt(1,proceso);
                preparedStmt1.execute();
            }
        } catch (ClassNotFoundException | SQLException e) {
            System.out.println("No se puede conectar");
        }

    }

}
