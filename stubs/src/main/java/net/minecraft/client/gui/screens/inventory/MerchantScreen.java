// Stand-in for Minecraft's MerchantScreen.
package net.minecraft.client.gui.screens.inventory;

public class MerchantScreen extends AbstractContainerScreen {}
