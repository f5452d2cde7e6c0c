// Stand-in for FML's net.neoforged.fml.config.IConfigSpec: what a mod registers as a config.
package net.neoforged.fml.config;

public interface IConfigSpec {
}
