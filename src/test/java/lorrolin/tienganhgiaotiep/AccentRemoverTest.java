/*
 * Checks that removeAccent strips every Vietnamese mark, including stacked ones, and maps đ and Đ
 * to d and D.
 */
package lorrolin.tienganhgiaotiep;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import lorrolin.tienganhgiaotiep.utils.AccentRemover;

public class AccentRemoverTest {
	@Test
	public void dropsEveryVietnameseMarkAndTurnsDStrokeIntoD() {
		assertEquals("Duong di, tieng Viet: a a a e o o u y d", AccentRemover.removeAccent("Đường đi, tiếng Việt: ă â ạ ễ ổ ợ ữ ỷ đ"));
	}
}
