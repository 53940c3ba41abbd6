package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class Gfx {

	public Game game;

	/** Имя хранилища рекордов */
	public static final String HIGH_SCORES = "EscapeFromDream";
	
	/**
	 * @param aGame
	 *            Ссылка на объект игры
	 */
	public Gfx(Game aGame) {
		game = aGame;
	}

	/** Сохранение результатов */
	public void saveHighScore(int points, String key) {
		RecordStore RS = null;
		try {
			// The store is created with eight records of 0 when missing. Records 1 to 8 are scanned
			// in order, and only the first one smaller than points is overwritten.
			RS = RecordStore.openRecordStore(key, true);
			while (RS.getNumRecords() < 8) {
				RS.addRecord(new byte[4], 0, 4);
			}

			for (int i = 0; i < 8; i++) {
				byte[] records = RS.getRecord(i + 1);

				ByteArrayInputStream bais = new ByteArrayInputStream(records);
				DataInputStream dis = new DataInputStream(bais);

				if (dis.readInt() < points) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);

					dos.writeInt(points);

					byte[] record = baos.toByteArray();

					RS.setRecord(i + 1, record, 0, record.length);

					break;
				}
			}

			RS.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Открыть журнал хранилища ошибок" + e);
			// The store is closed on a failure too, as on success.
			try {
				RS.closeRecordStore();
			} catch (Exception closeFailure) {
			}
		}

	}

	/** Загружаем высшие результаты */
	public int loadHighScore() {
		// ID открыть хранилище
		// ID чтение данных

		int hiscore = 0;
		RecordStore RS = null;

		try {
			// The store name is fixed here, while saveHighScore takes it as a parameter; the two
			// match only when callers pass this same name.
			RS = RecordStore.openRecordStore(HIGH_SCORES, false);
			
			for (int i = 0; i < 8; i++) {
				byte[] records = RS.getRecord(i + 1);

				ByteArrayInputStream bais = new ByteArrayInputStream(records);
				DataInputStream dis = new DataInputStream(bais);

				int tmpRes =0;
				// Returns the largest of the eight stored ints; any failure, such as a missing
				// record, keeps the largest value read up to that point, or 0.
				if ((tmpRes = dis.readInt()) >= hiscore) {
					hiscore = tmpRes;
				}
				bais.close();
				dis.close();
			}

			RS.closeRecordStore();

		} catch (Exception e) {
			System.out.println("Открыть хранилище записей 123123123"
					+ e);
			// The store is closed on a failure too, as on success.
			try {
				RS.closeRecordStore();
			} catch (Exception closeFailure) {
			}
		}

		return hiscore;

	}

	/**
	 * Рисуем текст на экране
	 * 
	 * @param g
	 * @param str
	 * @param color
	 * @param size
	 * @param x1
	 * @param y1
	 * @param anchor
	 */
	public void drawText(Graphics g, String str, int color, int size, int x1,
			int y1, int anchor) {
		switch (size) {
		// Only these size codes are accepted. Codes 1, 2 and 3 map to the font sizes 8, 0 and 16,
		// while 0, 8 and 16 are passed on as they are.
		case 0: case 1: case 2: case 3: case 8: case 16:
			switch(size){
			case 0:
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size));
				break;
			case 1:
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				break;
			case 2:
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
				break;
			case 3:
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
				break;
			case 8:
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size));
				break;
			case 16:
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size));
				break;
			}
			g.setColor(color);
			g.drawString(str, x1, y1, anchor);
			break;
		default:
			System.out
					.println("Ошибка параметра шрифта!");
			throw new IllegalArgumentException();
		}
	}


	/**
	 * Проверка пересечения двух объектов
	 * 
	 * @param scene
	 * @param other
	 */
	public boolean collides(Scene scene, Scene other) {
		// Index 2 to 5 of bounds are used as left, top, width and height.
		if (rectsOverlap(scene.bounds[2], scene.bounds[3], scene.bounds[4],
				scene.bounds[5], other.bounds[2], other.bounds[3],
				other.bounds[4], other.bounds[5])) {
			return true;
		}
		return false;
	}

	/**
	 * @param tx
	 * @param ty
	 * @param map
	 * @param tiles
	 */
	public boolean tileMatches(int tx, int ty, int offset, byte[][] map,
			byte[] tiles) {
		// Возвращает данные совпадения
		if (map[ty / offset][tx / offset] == tiles[0]) {
			return true;
		}
		return false;
	}

	/* проверка площади столкновения */
	public boolean rectsOverlap(int left1, int top1, int width1, int height1,
			int left2, int top2, int width2, int height2) {
		if ((left1 > left2) && (left1 < (left2 + width2)) && (top1 < top2)
				&& (top1 > (top2 - height2))) {
			return true;
		}
		if (((left1 + width1) > left2) && ((left1 + width1) < (left2 + width2))
				&& (top1 < top2) && (top1 > (top2 - height2))) {
			return true;
		}
		if ((left1 > left2) && (left1 < (left2 + width2))
				&& ((top1 - height1) < top2)
				&& ((top1 - height1) > (top2 - height2))) {
			return true;
		}
		if (((left1 + width1) > left2) && ((left1 + width1) < (left2 + width2))
				&& ((top1 - height1) < top2)
				&& ((top1 - height1) > (top2 - height2))) {
			return true;
		}
		if ((left2 > left1) && (left2 < (left1 + width1)) && (top2 < top1)
				&& (top2 > (top1 - height1))) {
			return true;
		}
		if (((left2 + width2) > left1) && ((left2 + width2) < (left1 + width1))
				&& (top2 < top1) && (top2 > (top1 - height1))) {
			return true;
		}
		if ((left2 > left1) && (left2 < (left1 + width1))
				&& ((top2 - height2) < top1)
				&& ((top2 - height2) > (top1 - height1))) {
			return true;
		}
		if (((left2 + width2) > left1) && ((left2 + width2) < (left1 + width1))
				&& ((top2 - height2) < top1)
				&& ((top2 - height2) > (top1 - height1))) {
			return true;
		}
		// No corner inside the other: same or edge-aligned bounds, or crossing rectangles.
		if ((left1 < (left2 + width2)) && (left2 < (left1 + width1))
				&& ((top1 - height1) < top2) && ((top2 - height2) < top1)) {
			return true;
		}
		return false;
	}

	/**
	 * Загрузка нескольких изображений создает массив изображений.
	 * 
	 * @param fileName
	 *            Путь к файлу архива
	 */
	public Image[] loadImages(String fileName) {
		Image[] image = null;
		DataInputStream inputStream = null;
		int count = 0, size = 0;
		int[] size_loc = null;
		byte[] bbuffer = null;
		DataInputStream din = null;

		try {
			// File layout: a 4-byte header XORed with 0xED holding a maximum image size and a
			// count, then count 2-byte lengths XORed with 0xBA, then each image XORed with 0xCD.
			inputStream = new DataInputStream(Game.openResource(this.getClass(),fileName + ".viagra"));
			if (bbuffer == null) {
				bbuffer = new byte[1000];
			}
			// Each DataInputStream sits over the buffer before the XOR, but it reads only
			// afterwards, so it sees the decoded bytes.
			inputStream.readFully(bbuffer, 0, 4);
			ByteArrayInputStream bain = new ByteArrayInputStream(bbuffer);
			din = new DataInputStream(bain);

			for (int i = 0; i < 4; i++) {
				bbuffer[i] ^= 0xED;
			}

			size = din.readChar();
			count = din.readChar();

			byte[] imageBuffer = new byte[size];
			if (size_loc == null) {
				size_loc = new int[count];
			}
			bain = null;
			din = null;

			System.gc();

			// The fixed 1000-byte buffer limits the count to 500 lengths.
			inputStream.readFully(bbuffer, 0, count * 2);
			bain = new ByteArrayInputStream(bbuffer);
			din = new DataInputStream(bain);

			for (int i = 0; i < count * 2; i++) {
				bbuffer[i] ^= 0xBA;
			}

			for (int i = 0; i < count; i++) {
				size_loc[i] = din.readChar();
			}

			bain = null;
			din = null;

			System.gc();

			if (image == null) {
				image = new Image[count];
				for (int i = 0; i < count; i++) {
					image[i] = null;
				}
			}

			for (int i = 0; i < count; i++) {
				if (image[i] == null) {
					// Each length must not be larger than the header size, or the shared buffer
					// overflows; on any error the images loaded so far are returned with null in
					// the rest.
					inputStream.readFully(imageBuffer, 0, size_loc[i]);
					for (int k = 0; k < size_loc[i]; k++) {
						imageBuffer[k] ^= 0xCD;
					}

					image[i] = Image.createImage(imageBuffer, 0, size_loc[i]);
				}
			}
			inputStream.close();
		} catch (Exception e) {
			System.out.println("image array new" + e.getMessage());
			System.out.println("Фотографии " + fileName + "Ошибка загрузки!"
					+ e);
		}
		
		return image;
	}

	/***************************************************************************
	 * Clipr - вырезать нужную часть картинки
	 * 
	 * @param g
	 *            Указатель на изображение, где отрисовка
	 * @param buffImage
	 *            Указатель на изображение отображения
	 * @param dx
	 *            Смещение левого угла координат
	 * @param dy
	 *            Смещение угла верхнего правого координат
	 * @param x
	 *            Где влево указатель
	 * @param y
	 *            верх указатель
	 * @param width
	 *            заданное направление
	 * @param height
	 *            задано высоту направления
	 * @param anchor
	 *            Выравнивание параметры
	 ***************************************************************************/

	public void drawClipped(Graphics g, Image buffImage, int dx, int dy, int x,
			int y, int width, int height, int anchor) {
		// Обрезать (обрезать изображение и смещение удар указателем)
		switch (anchor) {
		case Graphics.LEFT | Graphics.TOP:
			// Слева ориентировано
			g.setClip(dx, dy, width, height); // Установить направление
			g.drawImage(buffImage, dx - x, dy - y, anchor);
			// Draw image rendering (для изображения некоторые части первоначальной декоративный)
			break;
		case Graphics.LEFT | Graphics.BOTTOM:
			// По нижнему краю
			g.setClip(dx, dy - height, width, height);
			// For bottom anchoring, dy is the bottom edge of the clip.
			g.drawImage(buffImage, dx - x, dy + buffImage.getHeight() - y
					- height, anchor);
			break;
		default:
			System.out
					.println("Эта функция не поддерж. другие выравнивания");
			throw new IllegalArgumentException();
		}
		// Resets the clip to the full screen so later drawing is not cut off.
		g.setClip(0, 0, game.canvas.width, game.canvas.height);
	}

	/**
	 * Загрузить изображение
	 * 
	 * @param aImageName
	 *            путь к изображению
	 * @return изображение или null
	 */
	public Image loadImage(String aImageName) {
		Image result = null;
		if (Game.imagesDisabled()) {
			return null;
		}
		if (aImageName == null) {
			logMessage("Путь изображения пуст!");
			throw new NullPointerException();
		}

		try {
			result = Image.createImage("/" + aImageName + ".png");
		} catch (Exception e) {
			logMessage("Фотографии " + aImageName + " Ошибка загрузки! "+e);
		}

		return result;
	}

	/* Загрузить карту из ресурса */
	public byte[][] loadMap(String loadmap, int hei, int wid) {
		DataInputStream in;
		byte[] storedata = null;
		byte[][] data = new byte[hei][wid];

		// The resource must hold at least wid * hei bytes in row-major order; if the read fails,
		// the map is built from zeros.
		storedata = new byte[wid * hei];

		in = new DataInputStream(Game.openResource(this.getClass(),loadmap + ".dat"));
		
		try {
			in.readFully(storedata);
			in.close();
		} catch (IOException e) {
			System.out.println("Ошибка при загрузке данных карты!" + e);
		}

		for (int i1 = 0; i1 < hei; i1++)
			for (int j = 0; j < wid; j++) {
				data[i1][j] = storedata[i1 * wid + j];
			}

		storedata = null;
		
		
		
		return data;
	}

	/** Рисует число цифрами из изображения */
	public void drawNumber(Graphics g, Image image, int x, int y, int w, int h,
			int s, int number) {

		// Only values from 0 to 99999 are drawn; negative numbers and larger ones draw nothing.
		if (number / 10000 > 0 && number / 10000 < 10) {
			g.setClip(x, y, w, h);
			g.drawImage(image, x - number / 10000 * w, y, Graphics.LEFT
					| Graphics.TOP);
			g.setClip(x + 10, y, w, h);
			g.drawImage(image, x - number % 10000 / 1000 * w + s * 1, y,
					Graphics.LEFT | Graphics.TOP);
			g.setClip(x + 20, y, w, h);
			g.drawImage(image, x - number % 1000 / 100 * w + s * 2, y,
					Graphics.LEFT | Graphics.TOP);
			g.setClip(x + 30, y, w, h);
			g.drawImage(image, x - number % 100 / 10 * w + s * 3, y,
					Graphics.LEFT | Graphics.TOP);
			g.setClip(x + 40, y, w, h);
			g.drawImage(image, x - number % 10 * w + s * 4, y, Graphics.LEFT
					| Graphics.TOP);
		} else {
			if (number / 1000 > 0 && number / 1000 < 10) {
				g.setClip(x, y, w, h);
				g.drawImage(image, x - number / 1000 * w, y, Graphics.LEFT
						| Graphics.TOP);
				g.setClip(x + 10, y, w, h);
				g.drawImage(image, x - number % 1000 / 100 * w + s * 1, y,
						Graphics.LEFT | Graphics.TOP);
				g.setClip(x + 20, y, w, h);
				g.drawImage(image, x - number % 100 / 10 * w + s * 2, y,
						Graphics.LEFT | Graphics.TOP);
				g.setClip(x + 30, y, w, h);
				g.drawImage(image, x - number % 10 * w + s * 3, y, Graphics.LEFT
						| Graphics.TOP);
			} else {
				if (number / 100 > 0 && number / 100 < 10) {
					g.setClip(x, y, w, h);
					g.drawImage(image, x - number % 1000 / 100 * w, y,
							Graphics.LEFT | Graphics.TOP);
					g.setClip(x + 10, y, w, h);
					g.drawImage(image, x - number % 100 / 10 * w + s * 1, y,
							Graphics.LEFT | Graphics.TOP);
					g.setClip(x + 20, y, w, h);
					g.drawImage(image, x - number % 10 * w + s * 2, y,
							Graphics.LEFT | Graphics.TOP);
				} else {
					if (number / 10 > 0 && number / 10 < 10) {
						g.setClip(x, y, w, h);
						g.drawImage(image, x - number % 100 / 10 * w, y,
								Graphics.LEFT | Graphics.TOP);
						g.setClip(x + 10, y, w, h);
						g.drawImage(image, x - number % 10 * w + s * 1, y,
								Graphics.LEFT | Graphics.TOP);
					} else {
						if (number >= 0 && number < 10) {
							g.setClip(x, y, w, h);
							g.drawImage(image, x - number % 10 * w, y,
									Graphics.LEFT | Graphics.TOP);
						}
					}
				}
			}
		}
		g.setClip(0, 0, game.canvas.width, game.canvas.height);
	}

	/**
	 * Очистить экран заданный цвет
	 * 
	 * @param g
	 *            l контекст Графика
	 * @param color
	 *            Цвет устанавливаемый
	 */
	public void clearScreen(final Graphics g, final int color) {
		// Заполнить цвет фона
		g.setColor(color);
		g.fillRect(0, 0, game.canvas.width, game.canvas.height);
	}

	/**
	 * Ресурсы сборщик мусора
	 */
	public void collectGarbage() {
		// Уничтожить ресурсы, утилизации ресурсов
		System.gc();
	}

	/**
	 * Вкл информация
	 * 
	 * @param aMessage
	 *            информация сообщение
	 */
	public void logMessage(String aMessage) {
		// Информация выход
		System.out.println(aMessage);
	}

	// разрезать фотографию (генерировать анимацию)

	public void drawFrame(Graphics g, Image buffImage, int dx, int dy, int x,
			int width, int offsetx, int offsety, int frameWidth,
			int frameHeight, int anchor) {
		// Обрезать (обрезать изображение и смещение удар указателем)

		switch (anchor) {

		case Graphics.LEFT | Graphics.TOP: // Влево ровнять
			g.setClip(dx, dy, frameWidth, frameHeight); // Установить рендеринг
														// направление
			g.drawImage(buffImage, dx + offsetx - x + frameWidth, dy - offsety,
					anchor);
			// Нарисовать изображение
			break;
		case Graphics.LEFT | Graphics.BOTTOM: // По нижнему краю
			g.setClip(dx, dy - frameHeight, frameWidth, frameHeight);
			g.drawImage(buffImage, dx + offsetx - x + frameWidth, dy
					+ width - offsety - frameHeight, anchor);
			break;
		default:
			System.out
					.println("Эта функция не поддерж. другие выравнивания");
			throw new IllegalArgumentException();
		}
		g.setClip(0, 0, game.canvas.width, game.canvas.height);
	}

	/**
	 * Создать зеркальную копию изображения
	 * 
	 * @param aImage
	 *            исходное изображение
	 * @return Экземпляр изображения
	 */
	public Image copyImage(Image aImage) {
		Image result = null;

		if (aImage == null) {
			logMessage(aImage + "Объект изображения пуст!");
			throw new NullPointerException();
		}

		try {
			// A horizontal flip; if it fails, null is returned.
			result = Image.createImage(aImage, 0, 0, aImage.getWidth(),
					aImage.getHeight(), Sprite.TRANS_MIRROR);
		} catch (Exception e) {

			logMessage("Свою очередь," + aImage.toString() + "Ошибка изображения!!" + e);
		}

		return result;

	}

	/**
	 * Скопировать изображение
	 * 
	 * @param aImage
	 *            массив изображение
	 * @return массив изображений
	 */
	public Image[] copyImages(Image[] aImage) {
		Image[] result = null;
		result = new Image[aImage.length];

		for (int i = 0; i < aImage.length; i++) {
			result[i] = copyImage(aImage[i]);
		}

		return result;
	}

	/**
	 * Загрузить фоновую музыку
	 * 
	 * @param aUrl
	 *            Путь к файлу окно
	 * @return указатель на медиа
	 * 
	 */
	public Player loadMusic(String aUrl) {
		Player mPlayer = null;
		InputStream in;
		in = Game.openResource(this.getClass(),aUrl);

		try {
			mPlayer = Manager.createPlayer(in, "audio/midi");
			// A loop count of -1 repeats without end; any creation error leaves the result null.
			mPlayer.setLoopCount(-1);
		} catch (Exception e) {
		}
		
		return mPlayer;
	}
}
