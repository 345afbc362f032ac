package com.fenrilor.game.stick2che.actor;

import android.graphics.Canvas;
import android.util.Log;

import com.fenrilor.game.stick2che.SLDemoApplication;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

/**
 * Owns every actor of a game and advances them once per frame. Static scrollSpeed and level
 * outlive an instance, so the constructor resets them to start each new game at -4 and level 1.
 */
public final class GameModel extends Actor {
	/** Scrolling speed given to spawned items. **/
	public static int scrollSpeed = -4;

	/** Current level of the game. **/
	public static int level = 1;

	/** True if game is running, false if paused. **/
	private boolean running = true;

	/** True if blood has been spawned in this level. **/
	private boolean bloodSpawned = false;

	/** Used to position the blood in level. **/
	private int randomRange = 1000;

	/** Bonus item. **/
	private Blood blood = null;

	/** Holds the player character. **/
	public Role player;

	/** Screen width and height. **/
	private Screen screen;

	/** Backgrounds. **/
	private Background background;

	/** Platforms. **/
	private LinkedList roads;

	/** Enemies. **/
	private LinkedList enemies;

	/** Destroyable bricks. **/
	private LinkedList blocks;

	/** Enemy darts. **/
	private LinkedList darts;

	/** Control buttons. **/
	private ButtonPanel buttons;

	/** Heads-up display. **/
	private Hud hud;

	/** Pause screen. **/
	private PauseScreen pauseScreen;

	/** For random level generation. **/
	private Random random = new Random();

	/** Spawn a dart a specified number of times per level. **/
	private int dartsLeft = 3;

	/** Maximum number of enemies on screen. **/
	private int maxEnemies = 6;

	/** Chance of sending an enemy. **/
	private int enemyChance = 3;

	/** Maximum number of road square. **/
	private int roadWidth = 7;

	/** Chance of sending a dart. **/
	private int dartChance = 5;

	/** Scroll speed one below the starting speed. **/
	private int minScrollSpeed = -5;
	/** Used to randomise distance between platforms. **/
	private int roadGapRange = 2;

	/** Base number of road squares per platform. **/
	private int brickBase = 4;

	/** Distance between enemies. **/
	private int enemyGap = 40;

	/** Maximum number of bricks on screen. **/
	private int maxBlocks = 1;

	/** Chance of respawning a brick. **/
	private int blockChance = 3;

	/** Length of level. **/
	private int levelLength = 1000;

	/** Count between spawning enemies. **/
	private int enemyTimer = 0;

	/** Count between spawning bricks. **/
	private int blockTimer = 0;

	/** Count between spawning darts. **/
	private int dartTimer = 0;

	/** Number of frames between spawning enemies. **/
	private int enemyInterval;

	/** Number of frames between spawning bricks. **/
	private int blockInterval;

	/** Number of frames between spawning darts. **/
	private int dartInterval;

	/** Total distance to use for blood spawning. **/
	private int bloodThreshold;

	/** Array of possible road square distances. **/
	private int[] roadGaps;

	public GameModel(Screen screen) {
		this.screen = screen;
		roadGaps = new int[3];
		// Gap choices are 60, 80 and 110 px. roadGapRange sets how many are eligible: 2 allows 60
		// or 80, and 3 adds 110.
		roadGaps[0] = 80 - 20;
		roadGaps[1] = 80;
		roadGaps[2] = 80 + 30;// 110

		// These are static and keep the previous game's values until reset here.
		scrollSpeed = -4;
		minScrollSpeed = scrollSpeed - 1;
		level = 1;

		// 初始化 各种链表
		roads = new LinkedList();
		enemies = new LinkedList();
		blocks = new LinkedList();
		darts = new LinkedList();
		// 背景
		background = new Background(SLDemoApplication.background,
				screen.width,
				screen.height);

		background.setScrollSpeed();

		// 游戏按钮底栏
		buttons = new ButtonPanel(SLDemoApplication.btnJump,
				SLDemoApplication.btnFire, SLDemoApplication.btnPause,
				SLDemoApplication.dis, SLDemoApplication.runPanel, screen.originX + 20 + 20,
				screen.height - 70, screen.width - 100,
				screen.height - 70, screen.originX + 5 + 5, screen.width - 130 - 1);

		// 人物
		player = new Role(SLDemoApplication.roleJump,
				SLDemoApplication.roleRun, SLDemoApplication.roleDrop,
				SLDemoApplication.roleFire, SLDemoApplication.dart,
				SLDemoApplication.roleFly);

		// 监听 提供背景 移动速度的更改
		player.setListener(background);

		// 其它界面元素
		hud = new Hud(SLDemoApplication.roleHurt, SLDemoApplication.num, screen.width, screen.height);
		// Seeds the HUD before the first frame; draw refreshes it every frame after that.
		hud.setLives(player.getLives());
		pauseScreen = new PauseScreen(SLDemoApplication.pauseBg, SLDemoApplication.pauseResume,
				screen.width, screen.height);

		enemyInterval = 50;
		blockInterval = 50;
		// After the timer expires, at most one dart is tried every 350 frames.
		dartInterval = 250 + 50 + 50;

		player.setSound(SLDemoApplication.soundManager);

		randomRange = levelLength;
		// The first blood spawns somewhere in [0, levelLength) distance, so within the first 1000
		// units.
		bloodThreshold = random.nextInt(randomRange);

	}

	/**
	 * @param lastRoadY
	 *            La valeur de la plate-forme précédente.
	 **/
	private int pickRoadY(int lastRoadY) {
		// Platforms move at most one 20 px notch from the previous one. A previous 150 gives 150
		// or 170, and 0 or 170 can give any of the three. Any other value takes the last branch
		// and gives 170 or 190.
		int y = 0;
		if (lastRoadY == 0 || lastRoadY == 170) {
			switch (random.nextInt(3)) {
			case 0:
				y = 150;
				break;
			case 1:
				y = 170;
				break;
			case 2:
				y = 190;
				break;
			}
		} else if (lastRoadY == 150) {
			switch (random.nextInt(2)) {
			case 0:
				y = 150;
				break;
			case 1:
				y = 170;
				break;
			}
		} else {
			switch (random.nextInt(2)) {
			case 0:
				y = 170;
				break;
			case 1:
				y = 190;
				break;
			}
		}

		return y;
	}

	/** Toggle pause. **/
	private void togglePause() {
		if (running == true) {
			running = false;
		} else {
			running = true;
		}
	}

	/** Check if the player has collided with the impassable bricks. **/
	private void checkBlockHit() {
		Brick brick = null;

		Iterator iterator = blocks.iterator();
		while (iterator.hasNext()) {
			brick = (Brick) iterator.next();
			// Only bricks of kind 0 can cost a life.
			if (brick.getKind() != 0) {
				continue;
			}

			// Brick is under the middle of the player
			if (!(player.getState() == 4
					|| player.getState() == 8
					|| brick.getLeft() > (player.getRight() + player.getLeft()) / 2 || brick
					.getRight() <= (player.getRight() + player.getLeft()) / 2)) {
				// Reached only outside states 4 and 8, when the brick spans the player's
				// horizontal midpoint (left <= mid < right). Its Y must also lie strictly between
				// the player's top and bottom.
				if (brick.getY() < player.getBottom()
						&& brick.getY() > player.getTop()) {
					// Player has hit the brick, so take a life away
					hud.showHit();
					SLDemoApplication.soundManager.playSound(8);
					SLDemoApplication.soundManager.playQueued();

					player.addLives(-1);
					player.resetStreak();
					brick.destroy();
				}
			}
		}
	}

	/** Handle collision with enemies. **/
	private void checkEnemyHit() {
		Enemy enemy = null;
		Iterator iterator = enemies.iterator();
		while (iterator.hasNext()) {
			enemy = (Enemy) iterator.next();
			// Only type 1 enemies collide, and only while in state 0.
			if (enemy.getType() != 1) {
				continue;
			}

			// Only collide with running enemies
			if (enemy.getState() != 0) {
				continue;
			}

			// enemy overlaps the front edge of the player
			if (enemy.getLeft() < player.getRight()
					&& enemy.getRight() > player.getRight()) {
				// The enemy straddles the player's right edge and its top is above the player's
				// bottom.
				if (enemy.getTop() < player.getBottom()) {
					// In states 5, 4, 8 and 2 the player defeats the enemy (else branch). Only
					// state 1 can lose a life.
					if (!(player.getState() == 5
							|| player.getState() == 4
							|| player.getState() == 8 || player
								.getState() == 2)) {
						// Player is running
						// And will hit the enemy
						if (player.getState() == 1) {
							// A life is lost only with at least 30 px of overlap. With player
							// right at 130, an enemy left at 100 hits and one at 101 does not.
							if (player.getRight() - enemy.getLeft() >= 30) {
								SLDemoApplication.soundManager.playSound(8);
								SLDemoApplication.soundManager.playQueued();

								hud.showHit();
								player.addLives(-1);
								player.resetStreak();
								enemy.kill();
							}
						}
					} else {
						SLDemoApplication.soundManager.playSound(7);
						SLDemoApplication.soundManager.playQueued();

						enemy.setState(3);
						if (player.getState() == 5
								|| player.getState() == 2) {
							player.addToStreak();
							// If addToStreak moved the player to state 4, spawning ramps to 24
							// enemies at 99 in 100 odds. updateRoad puts the limits back once the
							// state is 8.
							if (player.getState() == 4) {
								maxEnemies = 24;
								enemyChance = 100;
							}
						}
					}
				}
			}
		}
	}

	/** Check whether the player has been hit by a dart. **/
	private void checkDartHit() {
		Dart dart = null;
		Iterator iterator = darts.iterator();
		while (iterator.hasNext()) {
			dart = (Dart) iterator.next();
			if (dart == null) {
				continue;
			}

			// The dart's test point is its (12, 12) offset, which must lie strictly inside the
			// player's box.
			if (dart.getY() + 12 > player.getTop()
					&& dart.getY() + 12 < player.getBottom()) {
				// horizontal pos of dart
				// is within player
				if (dart.getX() + 12 > player.getLeft()
						&& dart.getX() + 12 < player.getRight()) {
					iterator.remove();
					SLDemoApplication.soundManager.playSound(19);
					if (player.getState() == 1
							|| player.getState() == 2) {
						// A dart hit changes state only from 1 or 2. In other states the dart is
						// removed with no effect.
						player.setState(9);
					}
				}
			}
		}
	}

	/**
	 * Finds ground by probing x at left+5 and left+45. The first road reporting a positive height
	 * wins, with the left probe preferred.
	 */
	private void updateRoad() {
		// Find the road under the player
		Road road = null;
		Iterator iterator = roads.iterator();
		// Becomes true only if the last road checked gives no ground. An empty list leaves it
		// false.
		boolean isOffScreen = false;
		while (iterator.hasNext()) {
			road = (Road) iterator.next();
			int newY = road.pushOut(player.getLeft() + 5);
			int newY1 = road.pushOut(player.getLeft() + 50 - 5);
			if (newY > 0 || newY1 > 0) {
				if (newY > 0) {
					player.setGroundY(newY);
				} else {
					player.setGroundY(newY1);
				}
				isOffScreen = false;
				break;
			} else {
				isOffScreen = true;
			}
		}

		if (isOffScreen) {
			// now know that we're
			// offscreen or falling, check which state we are in
			if (player.getState() == 1 || player.getState() == 5) {
				// so now kill player
				SLDemoApplication.soundManager.playSound(4);
				player.setState(3);
				player.resetStreak();
			}
		} else {
			if (player.getState() == 0) {
				player.setState(1);
			}
			if (player.getState() == 8
					|| player.getState() == 10) {

				if (player.getState() == 8) {
					// also make it progressively harder if reached a next
					// level
					int q = ((player.getDistance() / levelLength) + 1);
					if (q == 1) {
						maxEnemies = 6;
						enemyChance = 3;
					} else if (q == 2) {
						maxEnemies = 7;
						enemyChance = 3;
					} else if (q == 3) {
						maxEnemies = 7;
						enemyChance = 3;
					} else if (q >= 4) {
						maxEnemies = 8;
						enemyChance = 5;
					}
				}

				if (!road.isBlocked()) {
					if (road.getType() == 2) {
						// next road should be free ground too
						int index = roads.indexOf(road);
						// Requires the following road to exist and not be the last in the list.
						if (index + 1 < roads.size() - 1) {
							Road next = (Road) roads.get(index + 1);
							if (!next.isBlocked()
									&& next.getType() == 2) {
								// make sure there is no enemy in front
								boolean isEnemy = false;
								Enemy enemy = null;
								iterator = enemies.iterator();
								while (iterator.hasNext()) {
									enemy = (Enemy) iterator.next();
									if (enemy.getType() != 1) {
										continue;
									}

									// Any type 1 enemy with its left edge less than 80 px past the
									// player's right edge, including enemies behind, prevents the
									// switch.
									if (enemy.getLeft() < player.getRight() + 80) {
										isEnemy = true;
										break;
									}
								}
								if (!isEnemy) {
									if (player.getState() == 8) {
										player.setState(11);
									}

									if (player.getState() == 10) {
										player.setState(12);
									}
								}
							}
						}
					}
				}
			}

		}
	}

	/** Get the position to spawn new enemies or blood. **/
	private int getSpawnRoadY() {
		// Returns the Y of the last type 2 road starting beyond screen.width - 5, or -1 if none.
		// Callers skip spawning on -1.
		Road road = null;
		int roadY = -1;
		Iterator iterator = roads.iterator();
		while (iterator.hasNext()) {
			road = (Road) iterator.next();
			if (road.getType() == 2) {
				if (road.getLeft() > screen.width - 5) {
					roadY = road.getY();
				}
			}
		}

		return roadY;
	}

	/** True if game should spawn a new brick, false otherwise. **/
	private boolean shouldSpawnBlock() {
		boolean shouldSpawn = false;
		blockTimer++;
		if (blockTimer < blockInterval) {
			shouldSpawn = false;
		} else {
			// The timer resets on every expiry, even when no brick spawns, so a failed check waits
			// a full interval.
			blockTimer = 0;
			if (blocks.size() < maxBlocks) {
				boolean eligibleRoad = false;
				Road road = null;
				Iterator iterator = roads.iterator();
				while (iterator.hasNext()) {
					road = (Road) iterator.next();
					if (road.getType() == 2) {
						if (road.getLeft() > screen.width - 5) {
							if (!road.isBlocked()) {
								eligibleRoad = true;
								break;
							}
						}
					}
				}

				if (eligibleRoad) {
					// Succeeds when nextInt returns 0, so the odds are 1 in blockChance (1 in 3).
					if (random.nextInt(blockChance) == 0) {
						shouldSpawn = true;
					}
				}
			}
		}

		return shouldSpawn;
	}

	/** True if game should spawn a new enemy, false otherwise. **/
	private boolean shouldSpawnEnemy() {
		boolean shouldSpawn = false;
		enemyTimer++;
		if (enemyTimer < enemyInterval) {
			shouldSpawn = false;
		} else {
			enemyTimer = 0;

			boolean gapBig = true;

			// keep a minimum gap after the last enemy
			if (enemies.size() > 0) {
				// Enemies are appended, so the last one is the newest. Its right edge plus
				// enemyGap must stay below screen.width. With width 480 and gap 40, it must be
				// under 440.
				Enemy temp = (Enemy) enemies.getLast();
				if (temp.getRight() + enemyGap >= screen.width) {
					gapBig = false;
				}
			}

			if (enemies.size() < maxEnemies && gapBig) {
				boolean eligibleRoad = false;
				Road road = null;
				Iterator iterator = roads.iterator();
				while (iterator.hasNext()) {
					road = (Road) iterator.next();
					if (road.getType() == 2) {
						if (road.getLeft() > screen.width - 5) {
							eligibleRoad = true;
							break;
						}
					}
				}

				if (eligibleRoad) {
					// Succeeds when nextInt is non-zero, so odds are (enemyChance - 1) /
					// enemyChance: 2 in 3 at 3, 4 in 5 at 5.
					if (random.nextInt(enemyChance) != 0) {
						shouldSpawn = true;
					}
				}
			}
		}

		return shouldSpawn;
	}

	/** Find a road on which to spawn a brick. **/
	private Road findBlockRoad() {
		// Picks the first unblocked type 2 road right of the screen edge, at index 2 or later and
		// not last in the list. The road before must not be type 1 and the road after not type 3,
		// and neither may be blocked.
		boolean found = false;
		int totalRoads = roads.size();
		Road road = null;
		Iterator iterator = roads.iterator();
		while (iterator.hasNext()) {
			road = (Road) iterator.next();
			if (road.getType() != 2) {
				continue;
			}

			if (road.getLeft() > screen.width - 5) {
				if (!road.isBlocked()) {
					int index = roads.indexOf(road);
					if (index - 1 > 0) {
						if (index + 1 < totalRoads) {
							Road before = (Road) roads.get(index - 1);
							// the road before is not a gap and is
							// not blocked
							if (before.getType() != 1) {
								if (!before.isBlocked()) {
									// dont stack the bricks
									Road after = (Road) roads.get(index + 1);
									if (after.getType() != 3) {
										// the next one is not a hole
										if (!after.isBlocked()) {
											// dont stack the bricks
											found = true;
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		}

		if (found) {
			return road;
		} else {
			return null;
		}
	}

	/**
	 * Handle user input;pressed.
	 * 
	 * @param x
	 *            屏幕x;
	 * @param y
	 *            屏幕y
	 * @return the pressed button (3 pause, 1 jump, 2 fire), or 0
	 */
	public final int onPress(int x, int y) {
		// While paused, any press resumes play and returns 0.
		if (running) {
			Log.v("UIModel", "handlePressButton(), x=" + x + ",y=" + y);
			// The pause area is padded by 20 px and tested first, so it wins over the screen
			// halves.
			if (x >= buttons.getLeft(3) - 20
					&& x <= buttons.getRight(3) + 20) {
				if (y >= buttons.getTop(3) - 20
						&& y <= buttons.getBottom(3) + 20) {
					// Pause button pressed
					buttons.press(3);
					togglePause();
					Log.v("UIModel", "handlePressButton(Pause)");

					return 3;
				}
			}

			// Each half stops 2 px short of the centre. With width 480, x of 239 to 241 hits
			// neither half.
			if (x >= 0
					&& x <= screen.width / 2 - 2) {
				if (y >= screen.height / 2
						&& y <= screen.height) {
					// left screen half button pressed
					buttons.press(1);
					// Jumping starts only from state 1 or 5.
					if (player.getState() == 1
							|| player.getState() == 5) {
						SLDemoApplication.soundManager.playSound(2);
						player.setBoosted(true);
						player.setState(2);
					}
					Log.v("UIModel", "handlePressButton(Jump)");

					return 1;
				}
			}

			if (x >= screen.width / 2 + 2
					&& x <= screen.width) {
				if (y >= screen.height / 2
						&& y <= screen.height) {
					// right screen half button pressed
					buttons.press(2);

					Log.v("UIModel", "handlePressButton(Fire)");
					// Firing starts only from state 1.
					if(player.getState() == 1){
						SLDemoApplication.soundManager.playSound(3);
						player.setState(5);
					}
					Log.v("UIModel", "handlePressButton(Jump)");
					return 2;
				}
			}
		} else {
			togglePause();
		}

		return 0;
	}

	/** Pause game. **/
	public final void pause() {
		running = false;
	}

	public final void adjustSpeed(int speed) {
		// Only in states 1 and 2. The result is clamped to [-7, -4], where more negative is
		// faster. For example, -6 + -3 gives -7, and -5 + 2 gives -4.
		if (player.getState() == 2||player.getState() == 1) {
			GameModel.scrollSpeed += speed;
			// keep speed between -4 and -7
			if (-4 - GameModel.scrollSpeed > 3) {
				GameModel.scrollSpeed = -7;
			}
			if (-4 - GameModel.scrollSpeed <= 0)
				GameModel.scrollSpeed = -4;
		}
	}

	@Override
	public final void draw(Canvas canvas) {
		background.draw(canvas);

		Road road = null;
		for (Iterator iterator = roads.iterator(); iterator.hasNext();) {
			road = (Road) iterator.next();
			if (!(road.getLeft() > screen.width) && !(road.getRight() < 0)) {
				road.draw(canvas);
			}
		}

		Brick brick = null;
		for (Iterator iterator = blocks.iterator(); iterator.hasNext();) {
			brick = (Brick) iterator.next();
			if (!(brick.getLeft() > screen.width)) {
				brick.draw(canvas);
			}
		}

		if (blood != null) {
			blood.draw(canvas);
		}

		Dart dart = null;
		for (Iterator iterator = darts.iterator(); iterator.hasNext();) {
			dart = (Dart) iterator.next();
			if (!(dart.getX() > screen.width)) {
				dart.draw(canvas);
			}
		}

		Enemy enemy = null;
		for (Iterator iterator = enemies.iterator(); iterator.hasNext();) {
			enemy = (Enemy) iterator.next();
			if (!(enemy.getLeft() > screen.width)) {
				enemy.draw(canvas);
			}
		}

		player.draw(canvas);

		hud.setLives(player.getLives());
		buttons.update(player.getDistance());
		buttons.draw(canvas);

		hud.draw(canvas);

		// The pause overlay is drawn last so it sits on top.
		if (!running) {
			pauseScreen.draw(canvas);
		}
	}

	@Override
	public final void update() {
		if (running) {
			// Raise the difficulty per level
			int cLevel = player.getDistance() / levelLength + 1;
			if (cLevel != level) {
				SLDemoApplication.soundManager.playSound(10);
				level = cLevel;

				if (level == 2) {
					// Blood lands inside the new level. At level 2, for example, the threshold is
					// in [1000, 2000).
					bloodThreshold = (levelLength * (level - 1))
							+ random.nextInt(randomRange);
					bloodSpawned = false;

					maxEnemies = 7;
					enemyInterval = 40;
					enemyChance = 3;
					roadWidth = 7;
					roadGapRange = 3;
					brickBase = 3;
					maxBlocks = 2;
					blockChance = 3;
					dartsLeft = 3;
				} else if (level == 3) {
					bloodThreshold = (levelLength * (level - 1))
							+ random.nextInt(randomRange);
					bloodSpawned = false;

					maxEnemies = 7;
					enemyInterval = 30;
					enemyChance = 3;
					roadWidth = 6;
					brickBase = 2;
					roadGapRange = 3;
					maxBlocks = 2;
					blockChance = 3;
					dartsLeft = 3;
					enemyGap = 80;
				} else if (level == 4) {
					bloodThreshold = (levelLength * (level - 1))
							+ random.nextInt(randomRange);
					bloodSpawned = false;

					maxEnemies = 8;
					enemyInterval = 20;
					enemyChance = 5;
					roadWidth = 7;
					brickBase = 3;
					roadGapRange = 3;
					maxBlocks = 3;
					blockChance = 3;
					dartsLeft = 4;
					enemyGap = 80;
				} else {
					enemyGap -= 10;
					if (enemyGap < 50) {
						enemyGap = 50;
					}

					bloodThreshold = (levelLength * (level - 1))
							+ random.nextInt(randomRange);
					bloodSpawned = false;
					dartsLeft = 4;
				}
			}
			// Actors move before off-screen removal and collision checks so both see this frame's
			// positions.
			background.update();

			Road road = null;
			Iterator iterator = roads.iterator();
			while (iterator.hasNext()) {
				road = (Road) iterator.next();
				road.update();
			}

			Enemy enemy = null;
			iterator = enemies.iterator();
			while (iterator.hasNext()) {
				enemy = (Enemy) iterator.next();
				enemy.update();
			}

			Brick brick = null;
			iterator = blocks.iterator();
			while (iterator.hasNext()) {
				brick = (Brick) iterator.next();
				brick.update();
			}

			if (blood != null) {
				blood.update();
			}

			Dart dart = null;
			iterator = darts.iterator();
			while (iterator.hasNext()) {
				dart = (Dart) iterator.next();
				dart.update();
			}

			player.update();

			// delete Roads off screen
			Road temp = null;
			for (Iterator iterator3 = roads.iterator(); iterator3.hasNext();) {
				temp = (Road) iterator3.next();
				if (temp.getRight() < 0) {
					iterator3.remove();
				}
			}

			// delete enemies off screen
			Enemy temp2 = null;
			for (Iterator iterator4 = enemies.iterator(); iterator4.hasNext();) {
				temp2 = (Enemy) iterator4.next();
				// Type 4 enemies are removed along with those off screen.
				if (temp2.getRight() < 0 || temp2.getType() == 4) {
					iterator4.remove();
				}
			}

			// update state of enemy, for edge collision check
			int enemyRight = 0;
			for (Iterator iterator2 = enemies.iterator(); iterator2.hasNext();) {
				temp2 = (Enemy) iterator2.next();
				enemyRight = temp2.getRight();
				int pushY = 0;
				iterator = roads.iterator();
				while (iterator.hasNext()) {
					pushY = ((Road) iterator.next()).pushOut(enemyRight);
					if (pushY > 0) {
						break;
					}
				}
				// A type 1 enemy whose right edge is over no road is set to state 2.
				if (pushY <= 0 && temp2.getType() == 1) {
					temp2.setState(2);
				}
			}

			// delete bricks off screen
			Brick temp3 = null;
			for (Iterator iterator5 = blocks.iterator(); iterator5.hasNext();) {
				temp3 = (Brick) iterator5.next();
				if (temp3.getRight() < 0) {
					iterator5.remove();
				}
			}

			// delete darts off screen
			Dart temp4 = null;
			for (Iterator iterator6 = darts.iterator(); iterator6.hasNext();) {
				temp4 = (Dart) iterator6.next();
				if (temp4.getRight() < 0) {
					iterator6.remove();
				}
			}

			// delete blood off screen
			if (blood != null) {
				if (blood.getRight() < 0) {
					blood = null;
				}
			}

			boolean shouldGenerate = true;
			if (!roads.isEmpty()) {
				// New road is generated only once the last piece's right edge is inside the
				// screen, keeping the track ahead of the view.
				if (((Road) roads.getLast()).getRight() >= screen.width) {
					shouldGenerate = false;
				}
			}

			if (shouldGenerate == true) {
				if (roads.isEmpty()) { // first Road
					int newY = this.pickRoadY(0);

					// generate init one
					int firstRoadWidth = random.nextInt(5) + 3;
					int initWidth = 80;
					int startX = 0;
					for (int i = 0; i < firstRoadWidth; ++i) {
						Road first = new Road(SLDemoApplication.roadLeft,
								SLDemoApplication.roadRight,
								SLDemoApplication.roadMid,
								SLDemoApplication.roadElement, startX, newY,
								initWidth, 2, 0, 0);
						roads.add(first);
						startX += initWidth;
					}
					// add hole
					Road firstHole = new Road(SLDemoApplication.roadLeft,
							SLDemoApplication.roadRight, SLDemoApplication.roadMid,
							SLDemoApplication.roadElement, startX, newY, 25,
							3, 0, 0);
					roads.add(firstHole);
				} else {
					Road lastRoad = (Road) roads.getLast();
					int x = lastRoad.getRight();
					int y = this.pickRoadY(lastRoad.getY());
					// Gap of 60, 80 or 110 px after the last piece's right edge. The 25 px type 1
					// piece sits there, so grass starts at gap + 25.
					int disX = x + roadGaps[random.nextInt(roadGapRange)];

					// First put in the gap piece
					Road hole = new Road(SLDemoApplication.roadLeft,
							SLDemoApplication.roadRight, SLDemoApplication.roadMid,
							SLDemoApplication.roadElement, disX, y, 25,
							1, 0, 0);
					roads.add(hole);

					// Then put in the grass
					int roads2Gen = brickBase + random.nextInt(roadWidth);
					Log.v("UIModel", "generateRoad():" + " mBrickBase ="
							+ brickBase + " mRoadWidth=" + roadWidth
							+ " mDisRand=" + roadGapRange);
					int initX2 = disX + 25;
					int initWidth2 = 80;
					for (int i = 0; i < roads2Gen; ++i) {
						int haveBlocks = random.nextInt(9);
						// 6 in 15 roads get a special kind
						int blocksOrSpecial = 0;
						switch (random.nextInt(15)) {
						case 0:
							blocksOrSpecial = 1;
							break;
						case 1:
							blocksOrSpecial = 2;
							break;
						case 2:
							blocksOrSpecial = 3;
							break;
						case 3:
							blocksOrSpecial = 4;
							break;
						case 4:
							blocksOrSpecial = 5;
							break;
						case 5:
							blocksOrSpecial = 6;
							break;
						default:
							blocksOrSpecial = 0;
							break;
						}
						Road grass = new Road(SLDemoApplication.roadLeft,
								SLDemoApplication.roadRight, SLDemoApplication.roadMid,
								SLDemoApplication.roadElement, initX2, y,
								initWidth2, 2, blocksOrSpecial,
								haveBlocks);
						roads.add(grass);
						initX2 += initWidth2;
					}
					// add a hole
					Road lastHole = new Road(SLDemoApplication.roadLeft,
							SLDemoApplication.roadRight, SLDemoApplication.roadMid,
							SLDemoApplication.roadElement, initX2, y, 25, 3,
							0, 0);
					roads.add(lastHole);
				}
			}

			boolean isGenerateEnemy = this.shouldSpawnEnemy();
			if (isGenerateEnemy) {
				Log.v("UIModel", "updateUIModel(): IsGenerateEnemy() = true");
				int y = this.getSpawnRoadY();
				// The enemy timer has already reset, so a -1 here costs a full interval.
				if (y != -1) {
					int frameSize = 66;
					int frameAngle = 28;
					Enemy enemy2 = new Enemy(
							SLDemoApplication.enemy, SLDemoApplication.enemyDrop,
							SLDemoApplication.enemyDead, screen.width + 5,
							y - frameSize + frameAngle);
					enemies.add(enemy2);
				}
			}

			boolean isGenerateBlock = this.shouldSpawnBlock();
			if (isGenerateBlock) {
				Log.v("UIModel", "updateUIModel(): IsGenerateBlock() = true");
				Road blockRoad = this.findBlockRoad();
				if (blockRoad != null) {
					Brick block = new Brick(
							SLDemoApplication.roadblock,
							blockRoad.getLeft() + 10, blockRoad.getY() + 2,
							GameModel.scrollSpeed, random.nextInt(3));
					blocks.add(block);
					blockRoad.markBlocked();
				}
			}

			boolean isGenerateBlood = false;
			// One blood per level at most: bloodSpawned is cleared only on a level change. With no
			// spawn road, the check repeats next frame.
			if (!bloodSpawned && blood == null) {
				isGenerateBlood = (player.getDistance() >= bloodThreshold);
			}

			if (isGenerateBlood) {
				Log.v("UIModel",
						"updateUIModel(): IsGenerateBlood() = true");
				int y = this.getSpawnRoadY();
				if (y != -1) {
					blood = new Blood(SLDemoApplication.num, screen.width + 5, y
							- 66 - 37 + 15, GameModel.scrollSpeed * 10 );
					bloodSpawned = true;
				}
			}

			boolean isGenerateDart = false;

			if (dartsLeft > 0) {
				dartTimer++;
				if (dartTimer >= dartInterval) {
					dartTimer = 0;
					// Odds are 4 in 5 with dartChance 5. dartsLeft drops only when a dart is
					// actually placed.
					if (random.nextInt(dartChance) != 0) {
						isGenerateDart = true;
					}
				}
			}

			if (isGenerateDart) {
				Log.v("UIModel", "updateUIModel(): IsGenerateDart() = true");
				int y = this.getSpawnRoadY();
				if (y != -1) {
					int frameSize =		66;
					int frameAngle =	37;
					int picBlood =		15;
					Dart newDart = new Dart(
							SLDemoApplication.dartShow, screen.width + 5,
							y - frameSize - frameAngle + picBlood, GameModel.scrollSpeed * 10 );
					this.darts.add(newDart);
					--dartsLeft;
				}
			}

			// Check for collisions
			this.updateRoad();
			this.checkEnemyHit();
			this.checkBlockHit();
			if (blood != null) {
				// pick up the blood for an extra life
				if (player.getState() == 1
						|| player.getState() == 2) {
					if (blood.getTop() + 15 > player.getTop()
							&& blood.getTop() + 15 < player.getBottom()) {
						if (blood.getLeft() + 17 > player.getLeft()
								&& blood.getLeft() + 17 < player.getRight()) {
							blood = null;
							SLDemoApplication.soundManager.playSound(6);
							player.addLives(1);
						}
					}
				} else if (player.getState() == 4
						|| player.getState() == 8
						|| player.getState() == 9
						|| player.getState() == 10) {
					if (blood.getLeft() + 17 > player.getLeft()
							&& blood.getLeft() + 17 < player.getRight()) {
						blood = null;
						SLDemoApplication.soundManager.playSound(6);
						player.addLives(1);
					}
				}
			}
			this.checkDartHit();
			hud.update();
		}
	}

	public final boolean isDead() {
		// State 6 is the only dead state.
		return player.getState() == 6;
	}

	/**
	 * Boost is cleared along with the buttons so a released jump does not stay boosted.
	 */
	public final void resetButtons() {
		buttons.release(3);
		buttons.release(1);
		player.setBoosted(false);
		buttons.release(2);
	}

}
