/*
 * Monster1 with its turn table remapped so a blocked move turns right, up, left, down, the
 * opposite way round.
 */
import java.applet.Applet;
import java.awt.Image;

public class Monster2 extends Monster1 {

	Monster2(Image[] image, int[] TableImage,
			 int[] WaitImage, Applet applet)
	{
		super(image, TableImage, WaitImage, applet);
		// The instance table is changed after the super constructor, so init starts with dir 3
		// while moving right.
		DIR[0] = 2;
		DIR[1] = 3;
		DIR[2] = 0;
		DIR[3] = 1;
	}

}
