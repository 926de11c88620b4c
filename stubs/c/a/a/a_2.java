/*
 * Stand-in for the photo picker's callbacks: a(source) when nothing was picked, a(file, source)
 * with the picked photo.
 */
package c.a.a;

import java.io.File;

public interface a_2 {
    void a(b_2.c_2 source);

    void a(File imageFile, b_2.c_2 source);
}
