package net.garbeza.coplat.wxapi;

public final class R
{
	private R(){
	};
}
