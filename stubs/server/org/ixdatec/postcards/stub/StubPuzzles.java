/*
 * Stand-in for the backend's puzzle catalogue: a few puzzles, each a picture cut into segments
 * whose elements are polygons, written in the JSON shape of PuzzleDto.
 */
package org.ixdatec.postcards.stub;

final class StubPuzzles {
    static final int COUNT = 10;
    static final int WIDTH = 400;
    static final int HEIGHT = 300;
    static final int[] COLOURS = {0xE57373, 0x64B5F6, 0x81C784, 0xFFD54F, 0xBA68C8};

    private StubPuzzles() {
    }

    static boolean exists(long id) {
        return id >= 1 && id <= COUNT;
    }

    /** Puzzle id (1..COUNT) as PuzzleDto JSON; its pictures lie under baseUrl. */
    static String json(long id, String baseUrl) {
        int half = WIDTH / 2;
        return "{\"id\":" + id
                + ",\"image_url\":\"" + baseUrl + "images/" + id + ".png\",\"image_version\":1"
                + ",\"back_url\":\"" + baseUrl + "backs/" + id + ".png\",\"back_version\":1"
                + ",\"segments\":[" + segment(0, half) + "," + segment(half, WIDTH) + "]"
                + ",\"segments_version\":1,\"label_sticker\":null,\"stamp_sticker\":null}";
    }

    /** The strip between x0 and x1, with its upper and lower halves as elements. */
    private static String segment(int x0, int x1) {
        int middle = HEIGHT / 2;
        return "{\"points\":" + rect(x0, 0, x1, HEIGHT)
                + ",\"elements\":[{\"points\":" + rect(x0, 0, x1, middle) + "},{\"points\":"
                + rect(x0, middle, x1, HEIGHT) + "}],\"hex_color_stroke\":\"#FFFFFF\"}";
    }

    private static String rect(int x0, int y0, int x1, int y1) {
        return "[" + point(x0, y0) + "," + point(x1, y0) + "," + point(x1, y1) + "," + point(x0, y1) + "]";
    }

    private static String point(int x, int y) {
        return "{\"X\":" + x + ",\"Y\":" + y + "}";
    }

    static byte[] picture(long id, boolean back) {
        int colour = COLOURS[(int) (id - 1) % COLOURS.length];
        return PlaceholderPng.solid(WIDTH, HEIGHT, back ? (colour >> 1) & 0x7F7F7F : colour);
    }
}
